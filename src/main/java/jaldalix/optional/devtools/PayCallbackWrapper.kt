/*
 * Reports pay results together with the payment JSON built before the call, then forwards the
 * result.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayResult
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGamePayCallback
import org.json.JSONObject

class PayCallbackWrapper(private val extraJson: JSONObject, private val targetCloudGamePayCallback: CloudGamePayCallback): CloudGamePayCallback {

    /**
     * A null result is reported as code 0 with the success text, and is still forwarded as null.
     */
    override fun onResult(result: CloudGamePayResult?) {
        DevMethodReporter.reportInvokeResult("ICloudGameService.pay", result?.sdkCode ?: 0, result?.sdkMessage ?: "接口调用成功", extraJson)
        targetCloudGamePayCallback.onResult(result)
    }
}
