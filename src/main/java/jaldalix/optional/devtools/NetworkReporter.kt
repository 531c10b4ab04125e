/*
 * Registers the devtools interceptor with the Retrofit service and records each reported exchange
 * as a NetworkInfo. Parsing runs on a background executor; failed exchanges get a solution looked
 * up by path, code and message before the result goes to NetworkInfoManager.
 */
package jaldalix.optional.devtools

import android.content.Context
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Request
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager

object NetworkReporter : ContextAware {
    /**
     * Both service calls are skipped silently when ServiceManager returns no IRetrofitService.
     */
    override fun init(context: Context?) {
        ServiceManager.getService(IRetrofitService::class.java)?.addInterceptor(NetworkInterceptorFactory)
        // 清除Retrofit缓存
        ServiceManager.getService(IRetrofitService::class.java)?.clearRetrofitCache()
    }

    fun reportNetwork(
        request: Request?,
        response: SsResponse<*>?,
        throwable: Throwable?,
        beginTime: Long,
        endTime: Long
    ) {
        // Building runs off the caller's thread, so body parsing does not block the network path.
        // beginTime 1000 and endTime 1250 give spendTime 250.
        DevExecutors.getWorkBackground().execute {
            val networkInfo = NetworkInfo
                .Builder(request, response, throwable)
                .withTiming(beginTime, endTime - beginTime)
                .build()
            // Successful requests skip the registry and keep an empty solution.
            if (!networkInfo.isSuccess) {
                networkInfo.withSolution(
                    ErrorSolutionRegistry.resolvePathError(
                        networkInfo.path,
                        networkInfo.responseCode,
                        networkInfo.responseMessage
                    )
                )
            }
            NetworkInfoManager.addNetworkInfo(networkInfo)
        }
    }
}
