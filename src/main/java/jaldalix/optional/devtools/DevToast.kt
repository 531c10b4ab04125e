/*
 * Shows toasts through CustomToast with the context from DevToolsApi, taking
 * either ready text or a string resource id.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import android.support.annotation.StringRes

object DevToast {
    fun showToast(text: CharSequence) {
        CustomToast.showToast(DevToolsApi.getContext(), text)
    }

    fun showToast(@StringRes resId: Int) {
        CustomToast.showToast(DevToolsApi.getContext(), resId)
    }
}
