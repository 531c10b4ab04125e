/*
 * Shows a failure toast when an export fails; success needs no action.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR

class ShareCallback : ShareListener.ExportListener {

    override fun onSuccess() {
    }

    override fun onFailure() {
        DevToast.showToast(DynamicR.getResId("osdk_string_devtools_share_event_fail", "string"))
    }
}
