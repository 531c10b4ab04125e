/*
 * Shows a dialog with the loading layout and an optional message on the top tracked activity.
 * showLoading returns the shown dialog so the caller can dismiss it later, or null when there is
 * no top activity.
 */
package jaldalix.optional.devtools

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR

class LoadingDialog(
    activity: Activity,
    private val loadingText: String
) : DevToolsDialog(activity) {

    /**
     * Resolved on first access, which here happens only after setContentView.
     */
    private val contentView: TextView by lazy {
        findViewById<TextView>(
            DynamicR.getResId(
            "tv_loading_content",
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
                    "osdk_dialog_devtools_loading",
                    "layout"
                ), null)
        )

        // An empty string leaves in place whatever text the layout itself defines.
        if (loadingText.isNotEmpty()) {
            contentView.text = loadingText
        }
    }

    companion object LoadingDialogLauncher {
        fun showLoading(loadingText: String = ""): LoadingDialog? {
            val activity = DevToolsApi.getCurrentActivity() ?: return null
            val dialog = LoadingDialog(activity, loadingText)
            dialog.show()
            return dialog
        }
    }
}
