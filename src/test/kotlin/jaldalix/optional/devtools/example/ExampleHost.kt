/*
 * The example start: a game application that does the host SDK's part and no more. It registers
 * the host services the plug-in asks for, creates DevToolsService and calls its four lifecycle
 * methods in the host's order; GameActivity is a plain game screen over which the sphere appears.
 */
package jaldalix.optional.devtools.example

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Pair
import android.widget.FrameLayout
import com.bytedance.ttgame.tob.common.host.base.api.applog.AppLogService
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService
import com.bytedance.ttgame.tob.common.host.base.api.core.CommonConfig
import com.bytedance.ttgame.tob.common.host.base.api.core.CoreDataService
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext
import com.bytedance.ttgame.tob.common.host.base.api.core.PluginContext
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.RetrofitService
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.CloudGameService
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService
import com.bytedance.ttgame.tob.optional.devtools.impl.DevToolsService
import com.bytedance.ttgame.tob.optional.union.api.IUnionService
import com.bytedance.ttgame.tob.optional.union.api.UnionService
import org.json.JSONObject

open class ExampleHostApp : Application() {

    val pluginContext = PluginContext()
    val retrofitService = RetrofitService()
    lateinit var devTools: DevToolsService

    override fun onCreate() {
        super.onCreate()
        DynamicR.context = this
        val config = CommonConfig(JSONObject("""{"app_id":"10001","screen_orientation":"sensorLandscape","osdk_type":"Android_Official"}"""))
        ServiceManager.registerService(ICoreDataService::class.java, CoreDataService(config, Pair("1.0.0", 100)))
        ServiceManager.registerService(IPluginContext::class.java, pluginContext)
        ServiceManager.registerService(IRetrofitService::class.java, retrofitService)
        ServiceManager.registerService(IAppLogService::class.java, AppLogService("10001", "7001", "9001"))
        // The registry outlives one application in tests: keep the services (and the plug-in's
        // proxies in their place) that an earlier start registered.
        val union: IUnionService? = ServiceManager.getService(IUnionService::class.java)
        if (union == null) {
            ServiceManager.registerService(IUnionService::class.java, UnionService())
            ServiceManager.registerService(ICloudGameService::class.java, CloudGameService())
        }
        devTools = DevToolsService()
        devTools.onCreate(this)
        devTools.onApplicationCreate(this)
        devTools.onPrepare(this)
        devTools.onInit(this)
    }
}

class GameActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
        (application as ExampleHostApp).pluginContext.runInterceptors(this)
    }
}
