/*
 * Replaces a service registered in ServiceManager with a dynamic proxy whose handler is this
 * object, so each call is logged and then forwarded reflectively to the original instance, whose
 * exceptions reach the caller unchanged. init triggers the swap. Subclasses override invoke to
 * intercept chosen methods and call super.invoke to forward them. inner stays null until the swap succeeds.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.framework.service.annotation.IService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.Arrays

abstract class ProxyBase<T : IService>(private val serviceClass: Class<T>, private val serviceName: String) : ProxyInitable, InvocationHandler {
    private var inner: T? = null
    private var proxy: T? = null
    private var registered: Boolean = false

    override fun init(initType: ServiceProxyManager.InitType) {
        resolveService()
    }

    // Replaces the registered service with a dynamic proxy that forwards to the original instance.
    @Synchronized
    private fun resolveService(): T? {
        try {
            if (!registered) {
                val service = ServiceManager.getService(serviceClass)
                // The proxy == null check limits the swap to at most once per object.
                if (service != null && proxy == null && service != proxy) {
                    inner = service
                    // The proxy implements every interface of the concrete service class, not only
                    // serviceClass.
                    val serviceInterfaces = inner!!.javaClass.interfaces
                    val classLoader = inner!!.javaClass.classLoader
                    proxy = Proxy.newProxyInstance(classLoader, serviceInterfaces, this) as T
                    ServiceManager.registerService(serviceClass, proxy!!)
                    // This is set only after registration returns, so a failed attempt is retried
                    // on the next init.
                    registered = true
                }
            }
        } catch (ignore: Throwable) {
        }
        return ServiceManager.getService(serviceClass)
    }

    override fun invoke(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        ALogger.d(TAG, "invoke service: $serviceName, method: ${method?.name}, args: ${Arrays.toString(args)}")
        return try {
            // A null args array becomes an empty vararg; failures are logged and thrown on, so the
            // service's own exception reaches the caller as it would without the proxy.
            method?.invoke(inner, *(args ?: arrayOf()))
        } catch (e: Throwable) {
            ALogger.d(TAG, "invoke service error", e)
            throw (e as? InvocationTargetException)?.targetException ?: e
        }
    }

    companion object {
        private const val TAG = "ProxyBase"

        // "IUnionService.login" -> "login": the method name a "Service.method" key stands for.
        fun getMethod(serviceAndMethod: String): String = serviceAndMethod.substringAfterLast('.')
    }
}
