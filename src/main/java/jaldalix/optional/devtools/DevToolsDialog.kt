package jaldalix.optional.devtools

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.view.Window

/**
 * A dialog with no title and a transparent background that back presses and outside taps can't
 * cancel; show and dismiss do nothing once the activity is finishing or destroyed.
 */
open class DevToolsDialog(
    private val activity: Activity
) : Dialog(activity) {

    init {
        // Window features must be requested before content is set, so this runs in init rather
        // than onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun show() {
        if (activity.isFinishing || activity.isDestroyed) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.show()
        } else {
            DevExecutors.getMainThreadExecutor().execute { super.show() }
        }
    }

    override fun dismiss() {
        if (activity.isDestroyed) return
        super.dismiss()
    }
}
