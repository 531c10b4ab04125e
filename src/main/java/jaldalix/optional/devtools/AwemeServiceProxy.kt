/*
 * Intercepts calls on the registered IAwemeService so that authorize results are reported before
 * reaching the caller's callback. For the method whose name matches the one resolved for
 * "IAwemeService.authorize", the callback argument is swapped for a reporting wrapper; every call
 * is then forwarded through super.invoke.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback
import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse
import java.lang.reflect.Method

object AwemeServiceProxy : ProxyBase<IAwemeService>(IAwemeService::class.java, GameServiceRegistry.Services.AwemeService.serviceName) {
    override fun invoke(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        return if (method?.name == getMethod("IAwemeService.authorize")) {
            wrapAuthCallback(proxy, method, args)
        } else {
            super.invoke(proxy, method, args)
        }
    }

    // Replaces the first auth callback argument with a reporting wrapper before forwarding the call.
    private fun wrapAuthCallback(proxy: Any?, method: Method?, hostArgs: Array<Any?>?): Any? {
        if (hostArgs != null) {
            for (index in hostArgs.indices) {
                val arg = hostArgs[index]
                if (arg is AwemeAuthCallback) {
                    try {
                        // The wrapper is written into the caller's own argument array, which is
                        // then forwarded as is.
                        hostArgs[index] = AwemeAuthCallbackProxy(arg)
                    } catch (ignore: Throwable) {
                    }
                    // Stops at the first callback found, even if wrapping it failed, so later
                    // callback arguments stay untouched.
                    break
                }
            }
        }
        return super.invoke(proxy, method, hostArgs)
    }

    class AwemeAuthCallbackProxy(private val targetAwemeAuthCallback: AwemeAuthCallback) : AwemeAuthCallback {
        override fun onResponse(authResponse: AuthResponse?) {
            // A null response is reported as code 0 with the fixed success message, and reporting
            // runs before the original callback.
            DevMethodReporter.reportInvokeResult("IAwemeService.authorize", authResponse?.errorCode ?: 0, authResponse?.errorMsg ?: "接口调用成功")
            targetAwemeAuthCallback.onResponse(authResponse)
        }

    }
}
