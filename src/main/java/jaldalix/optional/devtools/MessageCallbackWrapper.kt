/*
 * Reports sendMessage success or failure, then calls the same method on the wrapped callback.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.MessageCallback

class MessageCallbackWrapper(private val targetMessageCallback: MessageCallback): MessageCallback {

    override fun onSuccess() {
        DevMethodReporter.reportInvokeResult("ICloudGameService.sendMessage")
        targetMessageCallback.onSuccess()
    }

    /**
     * A null errorMsg is reported as unknown and forwarded as null.
     */
    override fun onFail(code: Int, errorMsg: String?) {
        DevMethodReporter.reportInvokeResult("ICloudGameService.sendMessage", code, errorMsg ?: "unknown")
        targetMessageCallback.onFail(code, errorMsg)
    }
}
