/*
 * Registers LogForwarder with ALogger on init, so logged entries reach LogManager; the
 * context is ignored.
 */
package jaldalix.optional.devtools

import android.content.Context

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger

/**
 * 日志控制器
 */
object LogInitializer : ContextAware {
    override fun init(context: Context?) {
        ALogger.registerLogProcessor(LogForwarder)
    }
}
