/*
 * Export listeners for crash and event sharing: success is silent, and only failure shows a
 * localized toast.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR

class CrashShareCallback : ExportHelper.ExportListener {
    override fun onSuccess() {
        // 不做任何处理
    }

    override fun onFailure() {
        // 做一条吐丝
        DevToast.showToast(DynamicR.getResId("osdk_string_devtools_share_crash_fail", "string"))
    }
}

class EventShareCallback : ExportHelper.ExportListener {

    override fun onSuccess() {
    }

    override fun onFailure() {
        DevToast.showToast(DynamicR.getResId("osdk_string_devtools_share_event_fail", "string"))
    }
}
