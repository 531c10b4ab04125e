/*
 * Finds out, when this object is first used, which optional service interfaces can be loaded by
 * name through reflection. For each one found, it maps the interface class to its wrapper object
 * in the services map and adds a matching initializer to the initializers list. notifyCreate and
 * notifyPrepare each pass one lifecycle phase to every initializer, in the order they were added,
 * at most once per process. getService reads the map afterwards and returns null for any module
 * that was not found.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.framework.service.annotation.IService
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService
import com.bytedance.ttgame.tob.optional.aweme.api.IGameRoleService
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService
import com.bytedance.ttgame.tob.optional.cps.api.ICpsService
import com.bytedance.ttgame.tob.optional.devtools.impl.capacity.function.proxy.wrapper.WrapperIAwemeService
import com.bytedance.ttgame.tob.optional.devtools.impl.capacity.function.proxy.wrapper.WrapperICloudGameService
import com.bytedance.ttgame.tob.optional.devtools.impl.capacity.function.proxy.wrapper.WrapperICpsService
import com.bytedance.ttgame.tob.optional.devtools.impl.capacity.function.proxy.wrapper.WrapperIGameRoleService
import com.bytedance.ttgame.tob.optional.devtools.impl.capacity.function.proxy.wrapper.WrapperIScreenRecordService
import com.bytedance.ttgame.tob.optional.devtools.impl.capacity.function.proxy.wrapper.WrapperIShareService
import com.bytedance.ttgame.tob.optional.devtools.impl.capacity.function.proxy.wrapper.WrapperITeamPlayService
import com.bytedance.ttgame.tob.optional.devtools.impl.capacity.function.proxy.wrapper.WrapperIUnionService
import com.bytedance.ttgame.tob.optional.devtools.impl.capacity.function.proxy.wrapper.WrapperLiveSdkService
import com.bytedance.ttgame.tob.optional.livesdk.api.LiveSdkService
import com.bytedance.ttgame.tob.optional.screenrecord.api.IScreenRecordService
import com.bytedance.ttgame.tob.optional.share.api.IShareService
import com.bytedance.ttgame.tob.optional.teamplay.api.service.ITeamPlayService
import com.bytedance.ttgame.tob.optional.union.api.IUnionService
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 这个类是为了管理 SDK 的初始化流程
 * 单独放到一个单例类中
 */
object ServiceProxyManager {

    /**
     * Keys are API interface classes and values are their wrapper objects. Entries are written
     * only while the object initializes, and the concurrent map lets getService read it from any
     * thread.
     */
    private val services = ConcurrentHashMap<Class<*>, IService>()
    /**
     * Holds initializers in the order the init block adds them, and both phases call them in that
     * order. CommonSdkProxy comes first when it is present.
     */
    private val initializers = mutableListOf<ProxyInitable>()

    /**
     * 反射判断类是否存在
     */
    private fun isClassPresent(className: String): Boolean =
        kotlin.runCatching { Class.forName(className) }.getOrNull() != null

    /**
     * Runs once, on first access to the object. isClassPresent wraps Class.forName in runCatching,
     * so a missing class gives false instead of an exception. Each ::class.java reference sits
     * inside its check, so it runs only when that class can be loaded.
     */
    init {
        // The common SDK gets an initializer but no services entry, so getService has nothing to
        // return for it.
        if (isClassPresent("com.bytedance.ttgame.tob.common.host.api.GBCommonSDK")) {
            initializers.add(
                CommonSdkProxy
            )
        }
        // to union sdk
        if (isClassPresent("com.bytedance.ttgame.tob.optional.union.api.IUnionService")) {
            // For example, if the union module is on the classpath,
            // getService(IUnionService::class.java) returns WrapperIUnionService. Without it, the
            // call returns null.
            services[IUnionService::class.java] = WrapperIUnionService
            initializers.add(UnionServiceHook)
        }
        isClassPresent("com.bytedance.ttgame.tob.optional.union.api.IDataReporter")

        if (isClassPresent("com.bytedance.ttgame.tob.optional.cps.api.ICpsService")) {
            services[ICpsService::class.java] = WrapperICpsService
            initializers.add(CpsServiceProxy)
        }
        
        isClassPresent("com.bytedance.ttgame.tob.optional.cps.api.ICpsDataReporter")
        
        isClassPresent("com.bytedance.ttgame.tob.optional.anchor.api.IAnchorService")
        
        if (isClassPresent("com.bytedance.ttgame.tob.optional.share.api.IShareService")) {
            services[IShareService::class.java] = WrapperIShareService
            initializers.add(ShareServiceProxy)
        }

        if (isClassPresent("com.bytedance.ttgame.tob.optional.livesdk.api.LiveSdkService")) {
            services[LiveSdkService::class.java] = WrapperLiveSdkService
            initializers.add(LiveSdkServiceProxy)
        }
        
        isClassPresent("com.bytedance.ttgame.tob.optional.livesdk.api.LiveSdkAudienceService")
        isClassPresent("com.bytedance.ttgame.tob.optional.livesdk.api.LiveSdkBroadcastService")

        if (isClassPresent("com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService")) {
            services[ICloudGameService::class.java] = WrapperICloudGameService
            initializers.add(CloudGameServiceProxy)
        }
        
        
        isClassPresent("com.bytedance.ttgame.tob.optional.teamplay.api.instance.TeamPlayService")

        if (isClassPresent("com.bytedance.ttgame.tob.optional.teamplay.api.service.ITeamPlayService")) {
            services[ITeamPlayService::class.java] = WrapperITeamPlayService
            initializers.add(TeamPlayServiceProxy)
        }
        
        if (isClassPresent("com.bytedance.ttgame.tob.optional.screenrecord.api.IScreenRecordService")) {
            services[IScreenRecordService::class.java] = WrapperIScreenRecordService
            initializers.add(ScreenRecordServiceInitializer)
        }
        
        isClassPresent("com.bytedance.ttgame.tob.optional.screenrecord.api.IScreenRecordUiService")

        if (isClassPresent("com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService")) {
            services[IAwemeService::class.java] = WrapperIAwemeService
            initializers.add(AwemeServiceProxy)
        }

        if (isClassPresent("com.bytedance.ttgame.tob.optional.aweme.api.IGameRoleService")) {
            services[IGameRoleService::class.java] = WrapperIGameRoleService
            initializers.add(ProxyGameRoleService)
        }
        // The ad proxy uses no ad API class: it only listens for the ad SDK's result events.
        initializers.add(AdServiceProxy)
    }

    /* init state*/
    enum class InitType(private val value: String) {
        /**
         * notifyCreate passes ON_CREATE and notifyPrepare passes ON_PREPARE.
         */
        ON_CREATE("onCreate"),
        ON_PREPARE("onPrepare")
    }

    /**
     * There is one flag per phase, so each phase fires on its own. Nothing here forces create to
     * come before prepare.
     */
    private val hasCreated = AtomicBoolean(false)
    private val hasPrepared = AtomicBoolean(false)

    fun notifyCreate() {
        // compareAndSet lets exactly one caller switch the flag from false to true. A repeated or
        // concurrent call returns here without running the initializers again.
        if (!hasCreated.compareAndSet(false, true)) {
            return
        }

        // Runs on the caller's thread. If an initializer throws, the ones after it are skipped,
        // and because hasCreated is already true this phase does not run again.
        initializers.forEach { initializer ->
            initializer.init(InitType.ON_CREATE)
        }
    }

    fun notifyPrepare() {
        // Works like the guard in notifyCreate and does not depend on whether notifyCreate has
        // run.
        if (!hasPrepared.compareAndSet(false, true)) {
            return
        }

        initializers.forEach { initializer ->
            initializer.init(InitType.ON_PREPARE)
        }
    }

    /**
     * Looks up only the exact interface class, with no subtype matching. It returns null when that
     * module was absent or the class is not one of the registered interfaces.
     */
    fun getService(service: Class<*>) = services[service]
}
