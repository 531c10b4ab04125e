/*
 * Reports the token step that comes before game-account login, then forwards to the caller's
 * callback with the token and the extra map untouched.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameGetGPTokenCallback

class GPTokenBeforeCallbackWrapper(private val targetCloudGameGetGPTokenCallback: CloudGameGetGPTokenCallback): CloudGameGetGPTokenCallback {

    /**
     * Success is reported by method name alone, with no code or message.
     */
    override fun onSuccess(cloudGameToken: String?, extra: MutableMap<String, Any>?) {
        DevMethodReporter.reportInvokeResult("ICloudGameService.loginByGameAccountGPTokenBefore")
        targetCloudGameGetGPTokenCallback.onSuccess(cloudGameToken, extra)
    }

    /**
     * A null errorMsg is reported as unknown but forwarded as null.
     */
    override fun onFailed(errorCode: Int, errorMsg: String?) {
        DevMethodReporter.reportInvokeResult("ICloudGameService.loginByGameAccountGPTokenBefore", errorCode, errorMsg ?: "unknown")
        targetCloudGameGetGPTokenCallback.onFailed(errorCode, errorMsg)
    }
}
