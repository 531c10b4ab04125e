/*
 * Shows a full-screen confirm dialog with a title, a message and two buttons, and reports the
 * user's choice to an optional listener. The companion's show fills any omitted texts from string
 * resources and opens the dialog on the top tracked activity. onCreate inflates the layout by
 * name, then fills the four lazily found TextViews and wires up the buttons. Confirm, cancel and
 * back each dismiss the dialog before calling the listener.
 */
package jaldalix.optional.devtools

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR

class DevToolsConfirmDialog(
    activity: Activity,
    private val titleText: String,
    private val contentText: String,
    private val confirmText: String,
    private val cancelText: String,
    private val listener: ConfirmListener?
) : DevToolsDialog(activity) {
    interface ConfirmListener {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * The lookup runs on first access and is then cached, so that access must come after
     * setContentView in onCreate, or there is no view to find.
     */
    private val titleView: TextView by lazy {
        findViewById<TextView>(
            DynamicR.getResId(
            "tv_dialog_confirm_title",
            "id"
        )
        )
    }
    private val contentView: TextView by lazy {
        findViewById<TextView>(
            DynamicR.getResId(
            "tv_dialog_confirm_content",
            "id"
        )
        )
    }
    private val confirmView: TextView by lazy {
        findViewById<TextView>(
            DynamicR.getResId(
            "tv_dialog_confirm_confirm",
            "id"
        )
        )
    }
    private val cancelView: TextView by lazy {
        findViewById<TextView>(
            DynamicR.getResId(
            "tv_dialog_confirm_cancel",
            "id"
        )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(
            LayoutInflater.from(context)
                .inflate(
                    DynamicR.getResId(
                    "osdk_dialog_devtools_confirm",
                    "layout"
                ), null)
        )
        // Fill the whole screen
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        titleView.text = titleText
        contentView.text = contentText
        confirmView.text = confirmText
        confirmView.setOnClickListener {
            onConfirmClicked()
        }
        cancelView.text = cancelText
        cancelView.setOnClickListener {
            onCancelClicked()
        }
    }

    /**
     * Super is not called, so back goes through onCancelClicked and still reaches the listener's
     * onCancel.
     */
    override fun onBackPressed() {
        onCancelClicked()
    }

    /**
     * Dismissing first means the listener runs after this dialog has been told to close; with a
     * null listener, a press only closes the dialog.
     */
    private fun onConfirmClicked() {
        dismiss()
        listener?.onConfirm()
    }

    private fun onCancelClicked() {
        dismiss()
        listener?.onCancel()
    }

    companion object ConfirmDialogLauncher {
        /**
         * Each default is looked up only when its argument is omitted, so callers can override any
         * subset; for example, show(listener, title = "Reset") keeps the other three resource
         * texts.
         */
        fun show(
            listener: ConfirmListener?,
            title: String = DevResources.getString(
                DynamicR.getResId(
                    "osdk_string_devtools_dialog_confirm_title",
                    "string"
            )),
            content: String = DevResources.getString(
                DynamicR.getResId(
                    "osdk_string_devtools_dialog_confirm_content",
                    "string"
            )),
            confirm: String = DevResources.getString(
                DynamicR.getResId(
                    "osdk_string_devtools_dialog_confirm_confirm",
                    "string"
            )),
            cancel: String = DevResources.getString(
                DynamicR.getResId(
                    "osdk_string_devtools_dialog_confirm_cancel",
                    "string"
            ))
        ) {
            // With no top activity nothing is shown, and the listener is never called.
            val activity = DevToolsApi.getCurrentActivity() ?: return
            val dialog = DevToolsConfirmDialog(activity, title, content, confirm, cancel, listener)
            dialog.show()
        }
    }
}
