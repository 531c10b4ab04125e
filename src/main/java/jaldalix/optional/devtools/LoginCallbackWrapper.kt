/*
 * Reports the result of ICloudGameService.login, then forwards code, msg and data unchanged to the
 * wrapped callback.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameLoginData
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback

class LoginCallbackWrapper(private val targetCloudGameLoginCallback: CloudGameLoginCallback): CloudGameLoginCallback {

    /**
     * A null msg is reported as the success text, but the callback still receives null.
     */
    override fun onResult(code: Int, msg: String?, data: CloudGameLoginData?) {
        DevMethodReporter.reportInvokeResult("ICloudGameService.login", code, msg ?: "接口调用成功")
        targetCloudGameLoginCallback.onResult(code, msg, data)
    }
}
