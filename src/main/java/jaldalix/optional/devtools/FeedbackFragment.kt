/*
 * Shows a devtools feedback page with a message field, a star rating and a submit button, all
 * looked up by resource name through DynamicR. The fields are filled from
 * FeedbackSubmitter.getDraftStore(), and every text edit or rating change is pushed back into
 * FeedbackStore, so the draft is kept there and not in the views. Submitting passes a callback
 * to FeedbackSubmitter.submit, which toasts the result message and, on code 0, reloads the fields
 * from the store.
 */
package jaldalix.optional.devtools

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.view.OsdkDevOnCallView

class FeedbackFragment : DevtoolsFragment() {

    /**
     * These view references are null until onViewCreated assigns them, which is why every use goes
     * through a safe call.
     */
    private var messageInput: EditText? = null
    private var ratingBar: RatingBar? = null
    private var submitButton: TextView? = null

    override fun getFragmentTag(): String {
        return TAG
    }

    override fun getPageType(): String {
        return "feedback"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            DynamicR.getResId("osdk_fragment_devtools_feedback", "layout"),
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        messageInput = view.findViewById(DynamicR.getResId("et_feedback_message", "id"))
        ratingBar = view.findViewById(DynamicR.getResId("rb_feedback_rating", "id"))
        submitButton = view.findViewById(DynamicR.getResId("tv_feedback_submit", "id"))
        // The draft is loaded before the watcher and rating listener are attached, so filling the
        // fields here is not reported back to FeedbackStore; on the reload after a successful
        // submit both are attached and the loaded values are sent back.
        loadFeedbackInfo()
        messageInput?.addTextChangedListener(MessageWatcher())
        ratingBar?.onRatingBarChangeListener = RatingListener
        submitButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                FeedbackSubmitter.submit(
                    object : FeedbackSubmitter.FeedbackCallback {
                        override fun onResult(code: Int, message: String) {
                            DevToast.showToast(message)
                            // Only code 0 counts as success; any other code just shows the message
                            // and leaves the fields as typed.
                            if (code == FeedbackSubmitter.SUCCESS_CODE) {
                                loadFeedbackInfo()
                            }
                        }
                    }
                )
            }
        })

        // Tags the on-call view with this page's type, "feedback".
        view.findViewById<OsdkDevOnCallView>(
            DynamicR.getResId("docv_feedback_on_call", "id")
        ).drawerType = getPageType()
    }

    private fun loadFeedbackInfo() {
        val store = FeedbackSubmitter.getDraftStore()
        messageInput?.setText(store.draftMessage)
        // Puts the cursor after the restored text.
        messageInput?.setSelection(store.draftMessage.length)
        messageInput?.requestFocus()
        // The stored rating is twice the number of stars shown
        ratingBar?.rating = store.draftRating / 2f
    }

    /**
     * Only afterTextChanged does work, and each change sends the whole current text, not the
     * edited range.
     */
    class MessageWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            if (s != null) {
                FeedbackSubmitter.updateMessage(s.toString())
            }
        }
    }

    companion object {
        const val TAG = "FeedbackFragment"

        /**
         * A null bundle leaves arguments untouched instead of setting them to null.
         */
        fun newInstance(bundle: Bundle?): FeedbackFragment {
            val fragment = FeedbackFragment()
            if (bundle != null) {
                fragment.arguments = bundle
            }
            return fragment
        }
    }

    /**
     * One shared object serves every fragment; fromUser is ignored, so programmatic changes are
     * saved too. For example, 3.5 stars becomes 7, and toInt truncates anything between half
     * steps, so 3.3 becomes 6.
     */
    object RatingListener : RatingBar.OnRatingBarChangeListener {

        override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
            FeedbackSubmitter.updateRating((rating * 2).toInt())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
