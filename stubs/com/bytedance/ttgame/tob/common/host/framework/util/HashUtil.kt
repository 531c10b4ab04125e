/*
 * Stand-in for the host framework's HashUtil.
 */
package com.bytedance.ttgame.tob.common.host.framework.util

object HashUtil {

    @JvmStatic
    fun longHashCode(text: String): Long {
        var hash = 0L
        for (c in text) {
            hash = 31 * hash + c.code
        }
        return hash
    }
}
