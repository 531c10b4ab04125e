/*
 * Reports logoutByGameAccount results, then passes them on unchanged to the caller's login
 * callback.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameLoginData
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback

class LogoutByGameAccountCallbackWrapper(private val targetCloudGameLoginCallback: CloudGameLoginCallback): CloudGameLoginCallback {

    /**
     * A null msg becomes the success text only in the report.
     */
    override fun onResult(code: Int, msg: String?, data: CloudGameLoginData?) {
        DevMethodReporter.reportInvokeResult("ICloudGameService.logoutByGameAccount", code, msg ?: "接口调用成功")
        targetCloudGameLoginCallback.onResult(code, msg, data)
    }
}
