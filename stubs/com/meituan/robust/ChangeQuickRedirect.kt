/*
 * Stand-in for the robust hot-patch hook: a patch that may take over a method.
 */
package com.meituan.robust

interface ChangeQuickRedirect {
    fun isSupported(methodId: String, args: Array<out Any?>): Boolean
    fun accessDispatch(methodId: String, args: Array<out Any?>): Any?
}
