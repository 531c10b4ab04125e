/*
 * Stand-in for the host SDK's DebugUtils.
 */
package com.bytedance.ttgame.tob.common.host.base.api.utils

import android.content.Context
import android.os.Debug
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DebugUtils {

    @JvmStatic
    fun isAttachDebugger(context: Context?): Boolean = Debug.isDebuggerConnected()

    @JvmStatic
    fun throwableToString(throwable: Throwable?): String = Log.getStackTraceString(throwable)

    @JvmStatic
    fun formatTime(time: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date(time))
}
