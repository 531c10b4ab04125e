/*
 * Reports each loginByGameAccount result before passing code, msg and data unchanged to the
 * caller's callback.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameLoginData
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback

class LoginByGameAccountCallbackWrapper(private val targetCloudGameLoginCallback: CloudGameLoginCallback): CloudGameLoginCallback {

    /**
     * Only the report substitutes the success text for a null msg; the forwarded msg stays null.
     */
    override fun onResult(code: Int, msg: String?, data: CloudGameLoginData?) {
        DevMethodReporter.reportInvokeResult("ICloudGameService.loginByGameAccount", code, msg ?: "接口调用成功")
        targetCloudGameLoginCallback.onResult(code, msg, data)
    }
}
