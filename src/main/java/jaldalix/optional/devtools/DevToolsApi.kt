/*
 * Gives the devtools code one entry point. init stores the application context and starts the
 * EventBus thread. The context getters fall back from that stored context to the top Activity from
 * ActivityTracker. All SDK data calls go through one lazily fetched ICoreDataService. Event calls
 * forward to EventBus after replacing null data with an empty string. Events posted before the bus
 * thread has created its Handler are delivered on the posting thread.
 */
package jaldalix.optional.devtools

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Pair
import com.bytedance.ttgame.tob.common.host.base.api.core.CommonConfig
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import org.json.JSONObject

/**
 * DevTools 统一 API 门面
 *
 * 封装 SDK 内部访问和事件总线。
 */
@SuppressLint("StaticFieldLeak")
object DevToolsApi {

    /**
     * Compared against CommonConfig.screenOrientation by isSensorPortrait, where a null config or
     * any other value yields false.
     */
    private const val SCREEN_ORIENTATION_SENSOR_PORTRAIT = "sensorPortrait"

    /**
     * Holds the application context, not the passed one, so keeping it in a static field does not
     * pin an Activity; it stays null until init gets a non-null context.
     */
    private var appContext: Context? = null

    // ============================================================
    // 初始化 / 上下文
    // ============================================================

    fun init(context: Context?) {
        appContext = context?.applicationContext
        // EventBus.start is guarded by a flag, so calling init again does not start a second
        // thread.
        EventBus.start()
    }

    /** 获取应用 context，优先使用 init 时注入的; 无则从当前 Activity 获取 */
    fun getContext(): Context? {
        return appContext ?: getCurrentActivity()?.applicationContext
    }

    /** 获取当前顶层 Activity（供需要 Activity 的地方使用） */
    fun getCurrentActivity(): Activity? = ActivityTracker.getTopActivity()

    /** 获取当前顶层 Context（优先 Activity，用于需要 Activity 的 UI 操作） */
    fun getTopContext(): Context? = getCurrentActivity() ?: getContext()

    // ============================================================
    // SDK 数据访问（封装 ServiceManager 调用）
    // ============================================================

    private val coreServiceLazy: Lazy<ICoreDataService> = lazy {
        // lazy synchronizes its first evaluation by default, so concurrent first calls fetch the
        // service once, and every later call reuses that same instance.
        ServiceManager.getService(
            ICoreDataService::class.java
        )
    }

    private fun requireCoreService(): ICoreDataService {
        return coreServiceLazy.value
    }

    fun getCommonConfig(): CommonConfig? {
        return requireCoreService().getConfig()
    }

    fun getHostVersion(): Pair<String, Int> {
        return requireCoreService().getHostVersion()
    }

    /** 获取 ICoreDataService 实例 */
    fun getCoreDataService(): ICoreDataService {
        return requireCoreService()
    }

    /** 是否为竖屏模式 */
    fun isSensorPortrait(): Boolean {
        return getCommonConfig()?.screenOrientation == SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }

    /** 发送埋点日志 */
    fun sendLog(event: String, params: JSONObject? = null) {
        requireCoreService().sendLog(event, params)
    }

    // ============================================================
    // 事件总线
    // ============================================================

    fun sendEvent(event: String, data: Any?) {
        // Null data becomes an empty string because EventBus stores payloads in a
        // ConcurrentHashMap, which rejects null values, and it passes non-null data to listeners.
        EventBus.post(event, data ?: "")
    }

    fun subscribe(event: String, listener: EventListener) {
        EventBus.subscribe(event, listener)
    }

    fun unsubscribe(event: String, listener: EventListener) {
        EventBus.unsubscribe(event, listener)
    }

    /**
     * 使用 Kotlin lambda 订阅事件（无需实现接口）
     *
     * @param event 事件标签
     * @param listener Kotlin 函数类型，收到事件时以事件数据回调
     */
    fun subscribe(event: String, listener: (Any) -> Unit) {
        // Each call wraps the lambda in a new ListenerAdapter, so subscribing the same lambda
        // twice registers two distinct listeners.
        subscribe(event, ListenerAdapter(listener))
    }

    /**
     * Kotlin lambda → EventListener 适配器
     * Kotlin 高阶函数 (Any) -> Unit 在运行时是 kotlin.jvm.functions.Function1
     * 但它没有 onEvent(Object) 方法，所以需要适配器来转换
     */
    internal class ListenerAdapter(private val callback: (Any) -> Unit) :
        EventListener {
        override fun onEvent(data: Any?) {
            // The interface parameter is nullable but the lambda's is not, so null is mapped to an
            // empty string before the callback runs.
            callback(data ?: "")
        }
    }

}
