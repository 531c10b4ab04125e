/*
 * Reports each share result under the share key, then forwards the same object to the caller's
 * callback.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.share.api.TTShareResult
import com.bytedance.ttgame.tob.optional.share.api.callback.TTShareEventCallback

internal class ShareEventCallbackWrapper(private val target: TTShareEventCallback) :
    TTShareEventCallback {
    override fun onShareResultEvent(shareResult: TTShareResult?) {
        // Null results or fields fall back to code 0, sub-code 0 and success text, so a null
        // shareResult is reported as result 0 with message "0, 接口调用成功".
        DevMethodReporter.reportInvokeResult(
            "IShareService.share",
            shareResult?.errorCode ?: 0,
            "${shareResult?.subErrorCode ?: 0}, ${shareResult?.errorMsg ?: "接口调用成功"}"
        )
        target.onShareResultEvent(shareResult)
    }

}
