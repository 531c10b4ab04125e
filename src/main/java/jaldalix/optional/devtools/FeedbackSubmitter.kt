/*
 * Sends user feedback built from the message and rating held in FeedbackStore. updateMessage and
 * updateRating write to that store, and submit reads both back. submit rejects the case where
 * neither is filled in, caps the message length, and posts a JSON body through
 * DevToolsReport.DevToolsReporter. The callback gets code 0 on success, after the store is cleared,
 * and -1 on failure. DevToolsReporter.reportFeedback is called as soon as the request is issued,
 * without waiting for its result.
 */
package jaldalix.optional.devtools

import org.json.JSONObject

/**
 * 反馈提交。
 */
object FeedbackSubmitter {

    // ==================== 反馈核心逻辑 ====================

    const val SUCCESS_CODE = 0
    private const val SUCCESS_MESSAGE = "反馈成功，感谢您的反馈"
    private const val FAILURE_CODE = -1
    private const val FAILURE_MESSAGE = "反馈失败，请您稍后再试"
    private const val MAX_MESSAGE_LENGTH = 1024

    interface FeedbackCallback {
        fun onResult(code: Int, message: String)
    }

    /**
     * Returns the FeedbackDraft object, which is separate from the FeedbackStore that submit
     * reads.
     */
    fun getDraftStore() = FeedbackDraft

    fun updateMessage(message: String) {
        FeedbackStore.saveFeedbackMessage(message)
    }

    fun updateRating(rating: Int) {
        FeedbackStore.saveRating(rating)
    }

    /**
     * 清空草稿
     */
    private fun clearDraft() {
        FeedbackStore.clearFeedback()
    }

    /**
     * 发送反馈信息。
     */
    fun submit(callback: FeedbackCallback) {
        // 获取当前状态
        var message = FeedbackStore.getFeedbackMessage()
        val rating = FeedbackStore.getRating()
        // 不能全部都是空
        if (message.isEmpty() && rating == 0) {
            // This path returns after the toast without calling the callback.
            DevToast.showToast("反馈信息、对于SDK的评分请您至少选择一项")
            return
        }
        // 限制反馈长度
        if (message.length > MAX_MESSAGE_LENGTH) {
            // Length is counted in UTF-16 chars; a 1500-char message is sent as its first 1024.
            message = message.substring(0, MAX_MESSAGE_LENGTH)
        }
        // 构造反馈内容
        val value = JSONObject().apply {
            try {
                put("message", message)
                put("rating", rating)
            } catch (ignored: Exception) {
            }
        }
        // 发送反馈
        DevToolsReport.DevToolsReporter.report(
            "feedback",
            DevDebugUtils.formatCurrentTime(),
            DevDebugUtils.jsonToPrettyString(value),
            false,
            "",
            "",
            object : DevToolsReport.ApiCallback {
                override fun onSuccess(responseBody: JSONObject) {
                    // The stored draft is cleared only on success, so after a failure the text and
                    // rating stay available for another attempt.
                    clearDraft()
                    callback.onResult(SUCCESS_CODE, SUCCESS_MESSAGE)
                }

                override fun onFailure(throwable: Throwable) {
                    callback.onResult(FAILURE_CODE, FAILURE_MESSAGE)
                }
            })
        // 上报反馈
        DevToolsReporter.reportFeedback(message, rating)
    }
}
