/*
 * Stands in for the callback of a login by game account. It reports each outcome under
 * "IUnionService.loginByGameAccount", then hands the same object to the wrapped callback.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult

/**
 * 游戏账号登录回调代理
 */
class GameAccountLoginCallbackProxy(
    private val targetAccountCallback: IAccountCallback<UserInfoResult>
) : IAccountCallback<UserInfoResult> {
    
    override fun onSuccess(result: UserInfoResult?) {
        // When the result is null, code 0 and a fixed success message are reported. The null
        // itself is still forwarded.
        val resultCode = result?.code ?: 0
        val resultMsg = result?.message ?: "接口调用成功"
        DevMethodReporter.reportInvokeResult(
            "IUnionService.loginByGameAccount",
            resultCode,
            resultMsg
        )
        targetAccountCallback.onSuccess(result)
    }
    
    override fun onFailed(exception: UserInfoResult?) {
        // A null failure result reports -1 and "unknown", and the original null is forwarded.
        val resultCode = exception?.code ?: -1
        val resultMsg = exception?.message ?: "unknown"
        DevMethodReporter.reportInvokeResult(
            "IUnionService.loginByGameAccount",
            resultCode,
            resultMsg
        )
        targetAccountCallback.onFailed(exception)
    }
}
