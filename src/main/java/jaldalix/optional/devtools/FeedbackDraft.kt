/*
 * Keeps a feedback message and rating as singleton fields; saveDraft replaces both in one call.
 */
package jaldalix.optional.devtools

/**
 * 反馈草稿。
 */
object FeedbackDraft {

    /**
     * 反馈内容
     */
    var draftMessage: String = ""

    /**
     * 评分
     */
    var draftRating: Int = 0

    /**
     * 保存草稿。
     */
    fun saveDraft(message: String, rating: Int) {
        draftMessage = message
        draftRating = rating
    }
}
