/*
 * Wraps a switch-login callback. Success and failure are reported under
 * "IUnionService.switchLogin" before being forwarded, while onLogout is forwarded with no report.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult

/**
 * 切换登录回调代理
 */
class SwitchCallbackProxy(
    private val targetSwitchCallback: ISwitchCallback<UserInfoResult>
) : ISwitchCallback<UserInfoResult> {
    
    override fun onSuccess(result: UserInfoResult?) {
        // A null result is reported as code 0 with a fixed success message, and null is forwarded
        // as is.
        val resultCode = result?.code ?: 0
        val resultMsg = result?.message ?: "接口调用成功"
        DevMethodReporter.reportInvokeResult(
            "IUnionService.switchLogin",
            resultCode,
            resultMsg
        )
        targetSwitchCallback.onSuccess(result)
    }
    
    override fun onFailed(exception: UserInfoResult?) {
        // A null failure object reports -1 and "unknown"; the wrapped callback receives the null
        // unchanged.
        val resultCode = exception?.code ?: -1
        val resultMsg = exception?.message ?: "unknown"
        DevMethodReporter.reportInvokeResult(
            "IUnionService.switchLogin",
            resultCode,
            resultMsg
        )
        targetSwitchCallback.onFailed(exception)
    }
    
    override fun onLogout(result: UserInfoResult?) {
        // onLogout不上报
        targetSwitchCallback.onLogout(result)
    }
}
