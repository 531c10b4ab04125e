/*
 * Intercepts ICpsService so that the reporter returned by getCpsDataReporter is handed to
 * CpsDataReporterProxy: the caller then reports through the proxy, which relays to the real
 * reporter. Every other call is forwarded by ProxyBase unchanged.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.cps.api.ICpsDataReporter
import com.bytedance.ttgame.tob.optional.cps.api.ICpsService
import java.lang.reflect.Method

internal object CpsServiceProxy : ProxyBase<ICpsService>(
    ICpsService::class.java,
    GameServiceRegistry.Services.CpsService.serviceName
) {
    override fun invoke(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        val result = super.invoke(proxy, method, args)
        if (method?.name == getMethod("ICpsService.getCpsDataReporter") && result is ICpsDataReporter) {
            return CpsDataReporterProxy.setTarget(result)
        }
        return result
    }
}
