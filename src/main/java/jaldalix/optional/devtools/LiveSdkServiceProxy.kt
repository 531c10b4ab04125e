/*
 * Intercepts reflective calls on LiveSdkService and passes each call on through
 * ProxyBase.invoke. Calls whose method name matches the getMethod entry for
 * initLiveSdkService have their result callback wrapped so the init outcome gets reported. Calls
 * matching getLiveSdkAudienceService have the returned service wrapped in a proxy and stored in
 * LiveSdkAudienceServiceProxy. Every other call goes straight to the base class.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.livesdk.api.LiveSdkAudienceService
import com.bytedance.ttgame.tob.optional.livesdk.api.LiveSdkResult
import com.bytedance.ttgame.tob.optional.livesdk.api.LiveSdkService
import java.lang.reflect.Method

internal object LiveSdkServiceProxy : ProxyBase<LiveSdkService>(
    LiveSdkService::class.java,
    GameServiceRegistry.Services.LiveSdkService.serviceName
) {

    /**
     * Any throwable, including one thrown by the underlying call, is thrown on to the caller.
     */
    override fun invoke(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        return when (method?.name) {
            getMethod("LiveSdkService.initLiveSdkService") -> {
                wrapInitCallback(proxy, method, args)
            }
            getMethod("LiveSdkService.getLiveSdkAudienceService") -> {
                wrapAudienceServiceResult(proxy, method, args)
            }
            else -> {
                super.invoke(proxy, method, args)
            }
        }
    }

    // Swaps the first LiveSdkResult argument for a wrapper that reports the init result
    @Suppress("UNCHECKED_CAST")
    private fun wrapInitCallback(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        if (args != null) {
            // The args array is changed in place, so the base invoke receives the wrapper instead
            // of the caller's callback.
            for (i in args.indices) {
                if (args[i] is LiveSdkResult<*>) {
                    try {
                        // The cast to Unit is unchecked and is not verified at runtime. If the
                        // replacement throws, the original callback is passed on unchanged.
                        val targetLiveSdkResult = args[i] as LiveSdkResult<Unit>
                        args[i] = LiveSdkResultWrapper(targetLiveSdkResult)
                    } catch (throwable: Throwable) {
                        //do nothing
                    }

                    // Only the first LiveSdkResult argument is wrapped, even when the replacement
                    // failed.
                    break
                }
            }
        }
        return super.invoke(proxy, method, args)
    }

    private fun wrapAudienceServiceResult(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        // A LiveSdkAudienceService result is replaced by whatever setTarget returns. Null and
        // other results are returned as they are.
        return when (val result = super.invoke(proxy, method, args)) {
            is LiveSdkAudienceService -> LiveSdkAudienceServiceProxy.setTarget(ProxyLiveSdkAudienceService.createProxy(result))
            else -> result
        }
    }
}
