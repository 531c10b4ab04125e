/*
 * Stands between getEncryptDeviceInfo and the caller's CloudGameCallback, reporting each outcome
 * before forwarding the same arguments.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameCallback

class EncryptDeviceInfoCallbackWrapper(private val targetCloudGameCallback: CloudGameCallback<String>): CloudGameCallback<String> {

    override fun onSuccess(result: String) {
        DevMethodReporter.reportInvokeResult("ICloudGameService.getEncryptDeviceInfo")
        targetCloudGameCallback.onSuccess(result)
    }

    /**
     * Failures are reported with the code and message exactly as they were received.
     */
    override fun onFail(code: Int, msg: String) {
        DevMethodReporter.reportInvokeResult("ICloudGameService.getEncryptDeviceInfo", code, msg)
        targetCloudGameCallback.onFail(code, msg)
    }
}
