/*
 * Stands in for the callback of a logout by game account. It reports each outcome under
 * "IUnionService.logoutByGameAccount" before passing the same object on to the wrapped callback.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult

/**
 * 游戏账号登出回调代理
 */
class GameAccountLogoutCallbackProxy(
    private val targetAccountCallback: IAccountCallback<UserInfoResult>
) : IAccountCallback<UserInfoResult> {
    
    override fun onSuccess(result: UserInfoResult?) {
        // A missing result still counts as success: code 0 and a fixed message are reported, and
        // null is forwarded.
        val resultCode = result?.code ?: 0
        val resultMsg = result?.message ?: "接口调用成功"
        DevMethodReporter.reportInvokeResult(
            "IUnionService.logoutByGameAccount",
            resultCode,
            resultMsg
        )
        targetAccountCallback.onSuccess(result)
    }
    
    override fun onFailed(exception: UserInfoResult?) {
        // A null failure object reports -1 and "unknown"; the wrapped callback still receives
        // null.
        val resultCode = exception?.code ?: -1
        val resultMsg = exception?.message ?: "unknown"
        DevMethodReporter.reportInvokeResult(
            "IUnionService.logoutByGameAccount",
            resultCode,
            resultMsg
        )
        targetAccountCallback.onFailed(exception)
    }
}
