/*
 * Records SDK startup stages as bits in one shared AtomicInteger. Each mark method ORs its bit
 * into the current value under the integer's lock, no method clears a bit, and readers see either
 * the raw mask or whether any bit is set.
 */
package jaldalix.optional.devtools

import java.util.concurrent.atomic.AtomicInteger

/**
 * 初始化状态标志位管理
 *
 * 通过 AtomicInteger + 位掩码管理 SDK 初始化生命周期。
 *
 * 位标志定义：
 *  - bit0: application created（application 已创建）
 *  - bit1: prepared（SDK 已准备就绪）
 *  - bit2: interceptor done（interceptor 初始化已完成）
 *  - bit3: initialized（SDK 初始化已完成）
 */
object InitStateFlags {

    private const val FLAG_NONE = 0
    private const val FLAG_APPLICATION_CREATED = 1 shl 0  // bit0: application 已创建
    private const val FLAG_PREPARED = 1 shl 1             // bit1: SDK 已准备就绪
    private const val FLAG_INTERCEPTOR = 1 shl 2          // bit2: interceptor 初始化完成
    private const val FLAG_INITIALIZED = 1 shl 3          // bit3: SDK 初始化已完成

    private val flags = AtomicInteger(FLAG_NONE)

    /** 获取当前标志位 */
    fun getFlags(): Int {
        return flags.get()
    }

    /** 是否已设置任一标志位 */
    fun isReady(): Boolean {
        val f = flags.get()
        // The value is only ever a sum of these positive bits, so any set bit makes it at least 1;
        // for example, only FLAG_INTERCEPTOR gives 4, which still counts as ready.
        return f >= FLAG_APPLICATION_CREATED
    }

    /** 标记 application 已创建 */
    fun markApplicationCreated() {
        synchronized(flags) { flags.set(flags.get() or FLAG_APPLICATION_CREATED) }
    }

    /** 标记 SDK 已准备就绪 */
    fun markPrepared() {
        synchronized(flags) { flags.set(flags.get() or FLAG_PREPARED) }
    }

    /** 标记 interceptor 初始化完成 */
    fun markInterceptorDone() {
        synchronized(flags) { flags.set(flags.get() or FLAG_INTERCEPTOR) }
    }

    /** 标记 SDK 初始化已完成 */
    fun markInitialized() {
        synchronized(flags) { flags.set(flags.get() or FLAG_INITIALIZED) }
    }

}
