/*
 * Wraps a caller's IGameRoleReportResult so each reportGameRole outcome is sent to
 * DevMethodReporter under the "IGameRoleService.reportGameRole" key before being forwarded
 * unchanged. Unlike the video callbacks, failures carry the SDK's own error code and message rather
 * than -1.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGameRoleReportResult

/**
 * GameRoleReportCallback:
 *
 * 包装用户提供的IGameRoleReportResult回调，以便能够监控并上报游戏角色
 * 上报操作的成功或失败状态。
 *
 * @property target 用户提供的原始回调
 */
class GameRoleReportCallback(private val target: IGameRoleReportResult) : IGameRoleReportResult {
    /**
     * 上报成功并调用目标回调
     *
     * 将操作标记为成功并将结果转发给用户回调
     */
    override fun onSuccess() {
        // Reports first, then calls the caller's onSuccess.
        DevMethodReporter.reportInvokeResult("IGameRoleService.reportGameRole")
        target.onSuccess()
    }

    /**
     * 在处理失败结果前上报
     *
     * 作为IGameRoleReportResult接口的一部分，从游戏角色上报请求中接收失败通知。
     * 上报操作为错误后将错误转发到目标回调。
     *
     * @param errorCode 标识请求中发生的特定错误类型的错误代码
     * @param errorMsg  提供关于发生了什么方面失败的详细信息的人类可读的错误消息
     */
    override fun onFailed(errorCode: Int, errorMsg: String) {
        // The code and message are reported exactly as received, then passed through to the
        // caller.
        DevMethodReporter.reportInvokeResult("IGameRoleService.reportGameRole", errorCode, errorMsg)
        target.onFailed(errorCode, errorMsg)
    }
}
