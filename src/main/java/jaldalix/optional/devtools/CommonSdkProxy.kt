/*
 * Intercepts calls on the GBCommonApi proxy and forwards them to ProxyBase's invoke. For
 * prepare, init, setGameActivity and getService it also reports outcomes through
 * DevMethodReporter. Dispatch compares the called method's name with getMethod of each
 * qualified API name, and any Throwable during handling is thrown on to the caller. An init
 * callback is swapped for a wrapper that reports success or failure before delegating. getService
 * reports whether it ran before the SDK finished initializing, and after initialization it may
 * return the wrapper ServiceProxyManager holds instead of the SDK's own.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.common.host.api.GBCommonApi
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import java.lang.reflect.Method

object CommonSdkProxy : ProxyBase<GBCommonApi>(
    GBCommonApi::class.java,
    GameServiceRegistry.Services.CommonService.serviceName
) {

    private const val TAG = "ProxyGBCommonSDK"

    override fun invoke(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        return when {
            method?.name == getMethod("GBCommonSDK.prepare") -> {
                onPrepare(proxy, method, args)
            }
            method?.name == getMethod("GBCommonSDK.init") -> {
                onInit(proxy, method, args)
            }
            method?.name == getMethod("GBCommonSDK.setGameActivity") -> {
                onSetGameActivity(proxy, method, args)
            }
            method?.name == getMethod("GBCommonSDK.getService") -> {
                onGetService(proxy, method, args)
            }
            else -> super.invoke(proxy, method, args)
        }
    }

    private fun onPrepare(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        val result = super.invoke(proxy, method, args)
        // The report is filed under the name GBCommonSDK.onCreate and only after the forwarded
        // prepare call returns without throwing.
        DevMethodReporter.reportInvokeResult("GBCommonSDK.onCreate")
        return result
    }

    private fun onInit(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        //检查是否有InitCallback参数，并将其替换为包装对象，方便上报init的回调状态
        args?.let {
            // Only the first InitCallback argument is handled; return@let ends the scan after it,
            // whether or not it was wrapped.
            for (i in it.indices) {
                if (it[i] is InitCallback) {
                    // If Class.forName cannot find the wrapper class, the catch leaves the
                    // original callback in the args array.
                    try {
                        val wrapperClass =
                            Class.forName("com.bytedance.ttgame.tob.common.host.main.InitCallbackWrapper")
                        ALogger.d(TAG, "proxy init callback, args class is ${it[i]!!.javaClass}, load class is $wrapperClass")
                        // A callback that is already an InitCallbackWrapper stays as it is. Any
                        // other callback is replaced in place, and the same args array then goes
                        // to the real init.
                        if (it[i]!!.javaClass != wrapperClass) {
                            val targetInitCallback = it[i] as InitCallback
                            it[i] = object : InitCallback {
                                override fun onSuccess() {
                                    DevMethodReporter.reportInvokeResult("GBCommonSDK.init")

                                    // The report is filed before the game's own callback runs, so
                                    // it is recorded even if that callback throws.
                                    targetInitCallback.onSuccess()
                                }

                                override fun onFailed(errorCode: Int, errorMessage: String?) {
                                    val msg = errorMessage ?: "unknown"
                                    DevMethodReporter.reportInvokeResult("GBCommonSDK.init", errorCode, msg)

                                    targetInitCallback.onFailed(errorCode, errorMessage)
                                }
                            }
                        }
                    } catch (_: Throwable) {
                    }
                    return@let
                }
            }
        }

        return super.invoke(proxy, method, args)
    }

    private fun onSetGameActivity(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        val result = super.invoke(proxy, method, args)
        DevMethodReporter.reportInvokeResult("GBCommonSDK.setGameActivity")
        return result
    }

    private fun onGetService(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        val result = super.invoke(proxy, method, args)
        // The forwarded call has already run at this point; isInited only decides between a
        // success report and an error report.
        return if (GBCommonSDK.isInited()) {
            val msg = args?.takeIf {
                it.isNotEmpty()
            }?.get(0)?.toString() ?: "接口调用成功"
            DevMethodReporter.reportInvokeResult("GBCommonSDK.getService", 0, msg)

            // 初始化后优先返回 ServiceProxyManager 提供的组件实例
            if (result != null && args?.isNotEmpty() == true && args[0] is Class<*>) {
                // When the SDK returned something and the first argument is a Class, a
                // ServiceProxyManager wrapper takes precedence; a null from the locator falls back
                // to the SDK's result.
                val service = ServiceProxyManager.getService(args[0] as Class<*>)
                service ?: result
            } else {
                result
            }
        } else {
            val compName = args?.takeIf { it.isNotEmpty() }?.get(0)?.toString() ?: ""
            // For an argument printing as "interface a.b.IAdService" the short name is
            // "IAdService"; an empty compName gives an empty short name.
            val shortCompName = compName.split(".").lastOrNull() ?: ""
            val errorMsg =
                String.format("在抖音游戏SDK初始化完成之前调用了 GBCommonSDK.getService 方法获取业务组件 %s 能力", shortCompName)
            DevMethodReporter.reportInvokeResult("GBCommonSDK.getService", -1, errorMsg)
            // Before initialization the caller always receives null with a -1 report, even if the
            // forwarded call produced a service.
            null
        }
    }

}
