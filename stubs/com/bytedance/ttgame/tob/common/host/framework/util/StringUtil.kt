/*
 * Stand-in for the host framework's StringUtil.
 */
package com.bytedance.ttgame.tob.common.host.framework.util

object StringUtil {

    @JvmStatic
    fun isNullOrEmpty(text: String?): Boolean = text.isNullOrEmpty()
}
