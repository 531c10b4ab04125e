/*
 * Stand-in for the host SDK's IFactory: makes an instance when the host asks for one.
 */
package com.bytedance.ttgame.tob.common.host.framework.callback

interface IFactory<T> {
    fun create(): T
}
