/*
 * Hands out the shared NetworkInterceptor on every create call instead of a new
 * interceptor.
 */
package jaldalix.optional.devtools

import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.ttgame.tob.common.host.framework.callback.IFactory

object NetworkInterceptorFactory : IFactory<Interceptor> {
    override fun create(): Interceptor {
        return NetworkInterceptor
    }
}
