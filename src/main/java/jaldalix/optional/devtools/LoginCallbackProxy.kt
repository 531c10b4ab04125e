/*
 * Stands in for a caller's login callback. Each success or failure is sent to DevMethodReporter
 * under "IUnionService.login", and only then passed unchanged to the wrapped callback.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult

/**
 * 登录回调代理
 */
class LoginCallbackProxy(
    private val targetAccountCallback: IAccountCallback<UserInfoResult>
) : IAccountCallback<UserInfoResult> {
    
    override fun onSuccess(result: UserInfoResult?) {
        // A null result is reported as code 0 with a fixed success message, but the wrapped
        // callback still receives null.
        val resultCode = result?.code ?: 0
        val resultMsg = result?.message ?: "接口调用成功"
        DevMethodReporter.reportInvokeResult(
            "IUnionService.login",
            resultCode,
            resultMsg
        )
        targetAccountCallback.onSuccess(result)
    }
    
    override fun onFailed(exception: UserInfoResult?) {
        // A failure with no result object is reported as code -1 and "unknown".
        val resultCode = exception?.code ?: -1
        val resultMsg = exception?.message ?: "unknown"
        DevMethodReporter.reportInvokeResult(
            "IUnionService.login",
            resultCode,
            resultMsg
        )
        targetAccountCallback.onFailed(exception)
    }
}
