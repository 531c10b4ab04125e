/*
 * Passes each non-null LogInfo reaching this ILogProcessor to LogManager.addLog, dropping nulls
 * and ignoring addLog's result.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.common.host.framework.alog.ILogProcessor
import com.bytedance.ttgame.tob.common.host.framework.alog.LogInfo

/**
 * 日志转发器
 * 将用户记录的日志同时转发到内置的 LogManager 中进行展示
 */
object LogForwarder : ILogProcessor {
    override fun onLog(logInfo: LogInfo?) {
        if (logInfo == null) return
        LogManager.addLog(logInfo)
    }
}
