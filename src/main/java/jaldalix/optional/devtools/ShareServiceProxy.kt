/*
 * Intercepts IShareService calls so that share results reach DevMethodReporter. For share, the
 * first TTShareModel argument has its eventCallBack replaced by a ShareEventCallbackWrapper around
 * the existing callback, which modifies the model object the caller passed. All other methods, and
 * share calls without a model, go to the base invoke unchanged.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.share.api.IShareService
import com.bytedance.ttgame.tob.optional.share.api.TTShareModel
import java.lang.reflect.Method

internal object ShareServiceProxy: ProxyBase<IShareService>(
    IShareService::class.java,
    GameServiceRegistry.Services.ShareService.serviceName
) {

    /**
     * Any Throwable here is thrown on to the caller.
     */
    override fun invoke(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        when (method?.name) {
            getMethod("IShareService.share") -> {
                return share(proxy, method, args)
            }
        }
        return super.invoke(proxy, method, args)
    }

    private fun share(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        if (args != null) {
            for (i in args.indices) {
                if (args[i] is TTShareModel) {
                    try {
                        // If reading or wrapping the callback throws, the loop stops and the model
                        // keeps the callback it had.
                        val target = (args[i] as TTShareModel).eventCallBack
                        (args[i] as TTShareModel).eventCallBack = ShareEventCallbackWrapper(target)
                        break
                    } catch (ignore: Throwable) {
                        break
                    }
                }
            }
        }

        return super.invoke(proxy, method, args)
    }
}
