/*
 * A network interceptor that passes every request down the chain. When the request path contains
 * one of the three report paths, it hands the request and its response to ReportEventCollector. If
 * the chain throws, the collector gets the request with a null response, and the same exception is
 * rethrown to the caller.
 */
package jaldalix.optional.devtools

import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Request
import com.bytedance.retrofit2.intercept.Interceptor

/**
 * 拦截设备注册、激活和日志上报请求，并将请求与响应交给上报事件收集器
 */
object ReportEventInterceptor : Interceptor {
    const val DEVICE_REGISTER_PATH = "/service/2/device_register"
    const val APP_ALERT_CHECK_PATH = "/service/2/app_alert_check"
    const val APP_LOG_PATH = "/service/2/app_log"

    /**
     * 拦截实现接口
     */
    override fun intercept(chain: Interceptor.Chain?): SsResponse<*>? {
        // With a null chain, the request and response stay null, the path check fails, and null is
        // returned.
        val request: Request? = chain?.request()
        try {
            val response = chain?.proceed(request)
            // The collector is called after proceed so it sees the real response, which is then
            // returned unchanged.
            if (isReportPath(request?.path)) {
                ReportEventCollector.onResponse(request, response)
            }
            return response
        } catch (exception: Exception) {
            if (isReportPath(request?.path)) {
                ReportEventCollector.onResponse(request, null)
            }
            throw exception
        }
    }

    /**
     * 判断给定的请求路径是否是上报事件的路径
     */
    private fun isReportPath(path: String?): Boolean {
        if (path != null) {
            // This is a substring match, so "/api/service/2/app_log?x=1" also counts as a report
            // path.
            return (path.contains(DEVICE_REGISTER_PATH)
                    || path.contains(APP_ALERT_CHECK_PATH)
                    || path.contains(APP_LOG_PATH))
        }
        return false
    }

}
