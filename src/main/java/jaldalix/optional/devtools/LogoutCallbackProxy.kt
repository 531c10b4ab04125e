/*
 * Stands in for a logout callback. Every success or failure is reported under
 * "IUnionService.logout" first, then forwarded to the wrapped callback unchanged.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult

/**
 * 登出回调代理
 */
class LogoutCallbackProxy(
    private val targetAccountCallback: IAccountCallback<UserInfoResult>
) : IAccountCallback<UserInfoResult> {
    
    override fun onSuccess(result: UserInfoResult?) {
        // Example: a null result reports code 0 with the fixed success message, while null is what
        // the caller's callback gets.
        val resultCode = result?.code ?: 0
        val resultMsg = result?.message ?: "接口调用成功"
        DevMethodReporter.reportInvokeResult(
            "IUnionService.logout",
            resultCode,
            resultMsg
        )
        targetAccountCallback.onSuccess(result)
    }
    
    override fun onFailed(exception: UserInfoResult?) {
        // With no failure object, -1 and "unknown" are reported.
        val resultCode = exception?.code ?: -1
        val resultMsg = exception?.message ?: "unknown"
        DevMethodReporter.reportInvokeResult(
            "IUnionService.logout",
            resultCode,
            resultMsg
        )
        targetAccountCallback.onFailed(exception)
    }
}
