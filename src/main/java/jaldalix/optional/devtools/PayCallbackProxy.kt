/*
 * Wraps a pay callback. Each outcome is reported under "IUnionService.pay", together with the
 * extraJson built by the hook to record the pay path, before the result reaches the original
 * callback.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult
import org.json.JSONObject

/**
 * 支付回调代理
 */
class PayCallbackProxy(
    private val extraJson: JSONObject,
    private val targetPayCallback: IPayCallback<PayResult>
) : IPayCallback<PayResult> {
    
    override fun onSuccess(result: PayResult?) {
        // Reads sdkCode and sdkMessage from PayResult. A null result reports 0 and a fixed success
        // message.
        val sdkCode = result?.sdkCode ?: 0
        val sdkMsg = result?.sdkMessage ?: "接口调用成功"
        DevMethodReporter.reportInvokeResult(
            "IUnionService.pay",
            sdkCode,
            sdkMsg,
            extraJson
        )
        targetPayCallback.onSuccess(result)
    }
    
    override fun onFailed(exception: PayResult?) {
        // A null failure result reports -1 and "unknown", while the wrapped callback still gets
        // null.
        val sdkCode = exception?.sdkCode ?: -1
        val sdkMsg = exception?.sdkMessage ?: "unknown"
        DevMethodReporter.reportInvokeResult(
            "IUnionService.pay",
            sdkCode,
            sdkMsg,
            extraJson
        )
        targetPayCallback.onFailed(exception)
    }
}
