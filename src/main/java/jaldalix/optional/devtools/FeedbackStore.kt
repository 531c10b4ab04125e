/*
 * Saves a feedback draft message and rating in DevPrefs and copies each change into FeedbackDraft.
 * init loads the stored values into FeedbackDraft, and each save writes to both places.
 * clearFeedback resets both to an empty message and rating 0.
 */
package jaldalix.optional.devtools

import android.content.Context

object FeedbackStore : ContextAware {

    private const val feedbackMessageKey = "sp_key_feedback_message"
    private const val ratingKey = "sp_key_rating"

    private const val emptyValue = ""
    private const val defaultRating = 0

    override fun init(context: Context?) {
        restoreFeedback()
    }

    private fun restoreFeedback() {
        val feedBackMessage = DevPrefs.getString(feedbackMessageKey)
        val rating = DevPrefs.getInt(ratingKey)
        // Runs on init, so FeedbackDraft starts from the values DevPrefs holds.
        FeedbackDraft.saveDraft(feedBackMessage, rating)
    }

    fun saveFeedbackMessage(message: String) {
        FeedbackDraft.draftMessage = message
        DevPrefs.DevPrefsEditor.putString(feedbackMessageKey, message)
    }

    /**
     * Reads from DevPrefs, not from FeedbackDraft.
     */
    fun getFeedbackMessage(): String {
        return DevPrefs.getString(feedbackMessageKey)
    }

    fun saveRating(rating: Int) {
        FeedbackDraft.draftRating = rating
        DevPrefs.DevPrefsEditor.putInt(ratingKey, rating)
    }

    fun getRating(): Int {
        return DevPrefs.getInt(ratingKey)
    }

    fun clearFeedback() {
        FeedbackDraft.draftMessage = emptyValue
        FeedbackDraft.draftRating = defaultRating
        DevPrefs.DevPrefsEditor.putString(feedbackMessageKey, emptyValue)
        DevPrefs.DevPrefsEditor.putInt(ratingKey, defaultRating)
    }
}
