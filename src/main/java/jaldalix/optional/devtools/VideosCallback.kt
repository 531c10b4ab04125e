/*
 * Decorates a caller's LiveSdkResult for requestVideos: each success or failure is reported to
 * DevMethodReporter under the "LiveSdkAudienceService.requestVideos" key before being forwarded
 * unchanged to the wrapped callback. onSuccess routes through deliverResult, so both give the same
 * report and forward.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.livesdk.api.LiveSdkResult
import com.bytedance.ttgame.tob.optional.livesdk.api.data.Video

/**
 * VideosCallback:
 *
 * 包装用户提供的LiveSdkResult回调，以便能够监控并上报Video列表
 * 请求操作的成功或失败状态。
 *
 * @property target 用户提供的原始回调
 */
class VideosCallback(private val target: LiveSdkResult<List<Video>>) : LiveSdkResult<List<Video>> {
    /**
     * 上报成功结果并调用目标回调
     *
     * 将操作标记为成功并将结果转发给用户回调
     *
     * @param result 包含请求到的视频的列表
     */
    fun deliverResult(result: List<Video>) {
        // A success report carries only the key, with no code or message.
        DevMethodReporter.reportInvokeResult("LiveSdkAudienceService.requestVideos")
        target.onSuccess(result)
    }

    /**
     * 在处理成功结果前上报
     *
     * 作为LiveSdkResult接口的一部分，从视频请求中接收成功结果。
     * 在将结果转发到目标回调之前标记操作为成功。
     *
     * @param result 包含请求到的视频的列表
     */
    override fun onSuccess(result: List<Video>) = deliverResult(result)

    /**
     * 在处理失败结果前上报
     *
     * 作为LiveSdkResult接口的一部分，从视频请求中接收失败通知。
     * 上报操作为错误后将错误转发到目标回调。
     *
     * @param t 描述失败原因的异常
     */
    override fun onFailed(t: Throwable) {
        // The failure code is always -1, and a null exception message is sent as "unknown".
        DevMethodReporter.reportInvokeResult("LiveSdkAudienceService.requestVideos", -1, t.message ?: "unknown")
        target.onFailed(t)
    }
}
