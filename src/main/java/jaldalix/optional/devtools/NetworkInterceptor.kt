/*
 * Times each request that passes through the Retrofit interceptor chain. It then hands the
 * request, the response or thrown exception, and the start and end timestamps to NetworkReporter,
 * without changing what the chain returns.
 */
package jaldalix.optional.devtools

import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.intercept.Interceptor

object NetworkInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain?): SsResponse<*>? {
        val startTime = System.currentTimeMillis()
        val request = chain?.request()
        return try {
            val response = chain?.proceed(request)
            NetworkReporter.reportNetwork(
                request,
                response,
                null,
                startTime,
                endTime = System.currentTimeMillis()
            )
            response
        } catch (e: Exception) {
            NetworkReporter.reportNetwork(
                request,
                null,
                e,
                startTime,
                endTime = System.currentTimeMillis()
            )
            // Rethrows after reporting, so a failed request still fails for the caller once the
            // error is recorded.
            throw e
        }
    }

}
