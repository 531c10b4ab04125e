/*
 * Keeps a fixed list of context-aware components and starts them together. The init block
 * registers them in a set order, and init(context) hands the same, possibly null, context to each
 * one in that order.
 */
package jaldalix.optional.devtools

import android.content.Context

/**
 * 能力类注册类
 */
object CapacityRegistry {
    private val capacities = mutableListOf<ContextAware>()

    init {
        register(DevToolsErrorReporter)
        register(EntityRegistry)
        register(DevMethodReporter)
        register(NetworkReporter)
        register(CrashHandler)
        register(LogInitializer)
        register(ReportEventCollector)
        register(FeedbackStore)
    }

    fun init(context: Context?) {
        for (capacity in capacities) {
            capacity.init(context)
        }
    }

    private fun register(capacity: ContextAware) {
        capacities.add(capacity)
    }

    fun isEncryptEnabled(): Boolean {
        return ReportEventCollector.isEncryptEnabled()
    }
}
