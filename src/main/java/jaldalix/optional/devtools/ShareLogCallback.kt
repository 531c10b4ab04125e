/*
 * Silently accepts a successful log export and shows a toast from a runtime-resolved string when
 * the export fails.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR

class ShareLogCallback : ExportHelper.ExportListener {
    override fun onSuccess() {
        // do nothing
    }

    override fun onFailure() {
        DevToast.showToast(DynamicR.getResId("osdk_string_devtools_share_log_fail", "string"))
    }

}
