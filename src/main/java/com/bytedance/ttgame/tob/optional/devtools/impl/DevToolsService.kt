/*
 * Connects the devtools module to the host SDK lifecycle. onCreate sets up the devtools singletons
 * once, tracks activities and subscribes to host events. onApplicationCreate, onPrepare and onInit
 * each update InitStateFlags and send a matching event through DevToolsApi. hasCreated gates the
 * public query and error methods, so calls made before onCreate fall back to defaults. onPrepare
 * also registers DevToolsInitInterceptor with the plugin context at priority 0.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl

import android.app.Application
import android.content.Context
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsOptionalService
import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.devtools.api.CustomErrorInfo
import com.bytedance.ttgame.tob.optional.devtools.api.IDevToolsService
import jaldalix.optional.devtools.ActivityTracker
import jaldalix.optional.devtools.CapacityRegistry
import jaldalix.optional.devtools.DevToolsApi
import jaldalix.optional.devtools.ServiceProxyManager
import jaldalix.optional.devtools.DevToolsReporter
import jaldalix.optional.devtools.DevToolsSwitches
import jaldalix.optional.devtools.FloatingSphereManager
import jaldalix.optional.devtools.InitStateFlags
import java.util.concurrent.atomic.AtomicBoolean

class DevToolsService : AbsOptionalService(),
    IDevToolsService {

    /**
     * Set once by onCreate; the compareAndSet there lets only the first caller run the setup, even
     * across threads.
     */
    private val hasCreated = AtomicBoolean(false)

    override fun onCreate(context: Context?) {
        if (!hasCreated.compareAndSet(false, true)) return
        DevToolsApi.init(context)

        CapacityRegistry.init(context)
        ServiceProxyManager.notifyCreate()

        FloatingSphereManager.observeStatus()
        // Skipped when context is null; the application context is cast to Application so
        // ActivityTracker receives activity lifecycle callbacks.
        context?.applicationContext?.let { app ->
            app as Application
            app.registerActivityLifecycleCallbacks(ActivityTracker)
        }
        // 监听application创建状态
        DevToolsApi.subscribe("osdk_on_application_create", ApplicationCreateListener(context))
        // 监听prepare成功
        DevToolsApi.subscribe("osdk_on_prepare_success", PrepareSuccessListener)

        DevToolsReporter.reportSphereShow()
    }

    override fun appLogEncryptEnable(): Boolean {
        // Before onCreate, encryption is reported as enabled without querying CapacityRegistry.
        if (!hasCreated.get()) return true
        return CapacityRegistry.isEncryptEnabled()
    }

    override fun postCustomError(customError: CustomErrorInfo) {
        // Errors posted before onCreate are dropped.
        if (!hasCreated.get()) return
        DevToolsApi.sendEvent("osdk_custom_error_to_devtools", customError)
    }

    @Suppress("UNUSED_PARAMETER")
    fun onApplicationCreate(context: Context) {
        InitStateFlags.markApplicationCreated()
        DevToolsApi.sendEvent("osdk_on_application_create", null)
    }

    fun onPrepare(context: Context) {
        InitStateFlags.markPrepared()
        // notifyPrepare is called directly only once onCreate has run; the osdk_on_prepare_success
        // event sent below is the name PrepareSuccessListener is subscribed to.
        if (hasCreated.get()) {
            ServiceProxyManager.notifyPrepare()
        }
        if (DebugUtils.isAttachDebugger(context)) {
            DevToolsSwitches.FragmentFlags.enabled = true
        }
        DevToolsApi.sendEvent("osdk_on_prepare_success", null)
        val pluginContext = ServiceManager.getService(IPluginContext::class.java)
        pluginContext.registerInitInterceptorWithPriority(DevToolsInitInterceptor(), 0)
    }

    @Suppress("UNUSED_PARAMETER")
    fun onInit(context: Context) {
        InitStateFlags.markInitialized()
        DevToolsApi.sendEvent("osdk_init_success", null)
    }

    companion object {

        const val TAG = "DevToolsService"
    }
}
