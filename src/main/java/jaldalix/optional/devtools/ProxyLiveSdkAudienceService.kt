/*
 * Wraps a LiveSdkAudienceService in a JDK dynamic proxy so that calls to requestVideos and
 * requestFollowVideos have their LiveSdkResult callback swapped for a reporting wrapper before
 * being forwarded to the saved target, while every other method passes straight through.
 * createProxy must run first: it fills the shared target and proxy fields, and invokeTarget later
 * reflects each call onto target. Only one proxy is kept for the object's lifetime. A failed
 * proxy creation hands back the original service, and a failed dispatch or forward throws its
 * exception on to the caller.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.optional.livesdk.api.LiveSdkAudienceService
import com.bytedance.ttgame.tob.optional.livesdk.api.LiveSdkResult
import com.bytedance.ttgame.tob.optional.livesdk.api.data.Video
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * ProxyLiveSdkAudienceService:
 *
 * 代理LiveSdkAudienceService，用于拦截API调用并进行数据上报。
 *
 * 本类使用异常安全模式：
 * - 创建代理时出现的异常被 try-catch 包裹，转发调用时出现的异常照常抛给调用方
 */
object ProxyLiveSdkAudienceService : InvocationHandler {
    /**
     * The real service that every forwarded call is reflected onto; it is set only by createProxy.
     */
    private var target: Any? = null
    /**
     * Cached proxy; once it is set, createProxy never builds another.
     */
    private var proxy: Any? = null

    private const val TAG = "ProxyLiveSdkAudienceService"

    /**
     * 为服务创建代理对象的实例
     *
     * 如果代理已经创建过，则直接返回已有的代理。
     * 此方法保存目标对象并创建一个实现相同接口的Proxy实例
     * 如果出现任何错误，则返回原始服务并保持API操作正常
     *
     * @param service The LiveSdkAudienceService instance to proxy
     * @return A proxied instance or the original service if proxying fails
     */
    fun createProxy(service: LiveSdkAudienceService): LiveSdkAudienceService {
        // Returns the cached proxy whatever service is passed, so a second, different service is
        // not wrapped and its calls still reach the first target.
        if (proxy != null) return proxy as LiveSdkAudienceService
        try {
            target = service
            // getInterfaces lists only the interfaces declared directly on the runtime class; if
            // LiveSdkAudienceService is not among them, the cast below throws and the catch
            // returns the unwrapped service.
            proxy = Proxy.newProxyInstance(target!!.javaClass.classLoader, target!!.javaClass.interfaces, this)
            return proxy as LiveSdkAudienceService
        } catch (_: Throwable) { /* 回退到现有实现 */ }
        return service
    }

    /**
     * 处理代理接口方法调用并拦截请求作为必要
     *
     * 此方法作为调用处理程序的一部分，记录每次调用，拦截API调用并
     * 当需要数据上报时修改参数。
     * 替换回调时发生错误，会使用原始回调继续调用服务的原始方法；
     * 其它错误照常抛给调用方。
     *
     * @param proxy  The proxy instance that the method was invoked on
     * @param method The Method instance corresponding to the interface method
     * @param args   An array of objects containing the arguments passed to the method
     * @return The result of the method invocation
     */
    override fun invoke(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        // Every call is logged with its full argument list before dispatch.
        ALogger.d(TAG, "invoke service: LiveSdkAudienceService, method: ${method?.name}, args: ${args?.contentToString()}")
        // Methods are matched by name only, so any overload that shares a mapped name takes
        // the same interception path.
        return when (method?.name) {
            ProxyBase.getMethod("LiveSdkAudienceService.requestVideos") -> invokeRequestVideos(proxy, method, args)
            ProxyBase.getMethod("LiveSdkAudienceService.requestFollowVideos") -> invokeRequestFollowVideos(proxy, method, args)
            else -> invokeTarget(proxy, method, args)
        }
    }

    /**
     * 代理调用以调用定义的方法
     *
     * @param proxy  The proxy instance
     * @param method The Method instance corresponding to the interface method
     * @param args   An array of objects containing the arguments passed to the method
     * @return The result of the method invocation
     */
    private fun invokeTarget(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        return try {
            // A null args array (a no-argument method) is spread as an empty array; an exception
            // thrown by the real service reaches the caller unwrapped.
            method?.invoke(target, *(args ?: emptyArray()))
        } catch (e: Throwable) {
            throw (e as? InvocationTargetException)?.targetException ?: e
        }
    }


    /**
     * 通过替换回调result处理requestVideos代理的调用
     *
     * @param proxy  The proxy instance
     * @param method The Method instance corresponding to the interface method
     * @param args   An array of objects containing the arguments passed to the method
     * @return The result of the method invocation
     */
    private fun invokeRequestVideos(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        if (args != null) {
            try {
                // Only the first LiveSdkResult argument is replaced, and the args array is edited
                // in place before forwarding; for example, [params, cb] becomes [params,
                // VideosCallback(cb)].
                for (ii in args.indices) {
                    if (args[ii] !is LiveSdkResult<*>) continue
                    // The generic type is erased at runtime, so this cast checks only that the
                    // argument is a LiveSdkResult, not its element type.
                    val targetLiveSdkResult = args[ii] as LiveSdkResult<List<Video>>
                    args[ii] = VideosCallback(targetLiveSdkResult)
                    break
                }
            } catch (_: Throwable) {
                // 如果出现问题，使用原始回调继续执行以保持兼容性
            }
        }

        // Forwarding happens even if the swap failed, so the call still reaches the service with
        // the original callback.
        return invokeTarget(proxy, method, args)
    }

    /**
     * 通过替换回调result处理requestFollowVideos代理的调用
     *
     * @param proxy  The proxy instance
     * @param method The Method instance corresponding to the interface method
     * @param args   An array of objects containing the arguments passed to the method
     * @return The result of the method invocation
     */
    private fun invokeRequestFollowVideos(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        if (args != null) {
            try {
                for (ii in args.indices) {
                    if (args[ii] !is LiveSdkResult<*>) continue
                    val targetLiveSdkResult = args[ii] as LiveSdkResult<List<Video>>
                    // Same swap as in invokeRequestVideos, but the wrapper reports under the
                    // requestFollowVideos key.
                    args[ii] = FollowVideosCallback(targetLiveSdkResult)
                    break
                }
            } catch (_: Throwable) {
                // 如果出现问题，使用原始回调继续执行以保持兼容性
            }
        }

        return invokeTarget(proxy, method, args)
    }
}
