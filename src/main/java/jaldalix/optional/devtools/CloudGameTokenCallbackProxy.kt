/*
 * Reports the outcome of requestCloudGameToken, then forwards the same token or error to the
 * wrapped callback.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.union.api.account.ICloudGameTokenCallback

/**
 * 云游戏Token回调代理
 */
class CloudGameTokenCallbackProxy(
    private val targetCloudGameTokenCallback: ICloudGameTokenCallback
) : ICloudGameTokenCallback {
    
    override fun onSuccess(cloudGameToken: String?) {
        // The token itself is not reported. Success always reports code 0 with a fixed message.
        DevMethodReporter.reportInvokeResult(
            "IUnionService.requestCloudGameToken",
            0,
            "接口调用成功"
        )
        targetCloudGameTokenCallback.onSuccess(cloudGameToken)
    }
    
    override fun onFailed(errorCode: Int, errorMsg: String?) {
        // errorCode is reported as given. Only a null errorMsg is replaced, by "unknown", and the
        // original null still goes to the wrapped callback.
        DevMethodReporter.reportInvokeResult(
            "IUnionService.requestCloudGameToken",
            errorCode,
            errorMsg ?: "unknown"
        )
        targetCloudGameTokenCallback.onFailed(errorCode, errorMsg)
    }
}
