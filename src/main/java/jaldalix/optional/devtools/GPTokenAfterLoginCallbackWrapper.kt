/*
 * Reports loginByGameAccountGPTokenAfter results, then forwards them to the wrapped login
 * callback.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameLoginData
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback

class GPTokenAfterLoginCallbackWrapper(private val targetCloudGameLoginCallback: CloudGameLoginCallback): CloudGameLoginCallback {

    /**
     * The report uses the success text when msg is null; the forwarded msg is left as it is.
     */
    override fun onResult(code: Int, msg: String?, data: CloudGameLoginData?) {
        DevMethodReporter.reportInvokeResult("ICloudGameService.loginByGameAccountGPTokenAfter", code, msg ?: "接口调用成功")
        targetCloudGameLoginCallback.onResult(code, msg, data)
    }
}
