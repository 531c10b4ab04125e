/*
 * Stand-in for the host SDK's logger: writes to android.util.Log and hands a LogInfo to each
 * registered ILogProcessor.
 */
package com.bytedance.ttgame.tob.common.host.framework.alog

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

object ALogger {
    private val processors = CopyOnWriteArrayList<ILogProcessor>()

    @JvmStatic
    fun registerLogProcessor(processor: ILogProcessor) {
        processors.addIfAbsent(processor)
    }

    @JvmStatic
    @JvmOverloads
    fun d(tag: String, message: String, throwable: Throwable? = null) = log(Log.DEBUG, tag, message, throwable)

    @JvmStatic
    @JvmOverloads
    fun log(level: Int, tag: String, message: String, throwable: Throwable? = null, tips: String? = null, remind: Boolean = false) {
        Log.println(level, tag, message + if (throwable != null) "\n" + Log.getStackTraceString(throwable) else "")
        val info = LogInfo(level, tag, message, throwable, tips, remind)
        processors.forEach { it.onLog(info) }
    }
}
