/*
 * Shows a toast once a crash report request finishes. isLastOne picks fixed text for reports of
 * the newest crash, and localized resource strings for single-record reports, on both success and
 * failure.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import org.json.JSONObject

class ReportCallback(private val isLastOne: Boolean) : DevToolsReport.ApiCallback {

    override fun onSuccess(responseBody: JSONObject) {
        if (isLastOne) {
            DevToast.showToast("上报最近一次 crash 信息成功")
        } else {
            DevToast.showToast(
                DynamicR.getResId(
                    "osdk_string_devtools_report_success",
                    "string"
                )
            )
        }
    }

    override fun onFailure(throwable: Throwable) {
        if (isLastOne) {
            DevToast.showToast("上报最近一次 crash 信息失败")
        } else {
            DevToast.showToast(DynamicR.getResId("osdk_string_devtools_report_fail", "string"))
        }
    }
}
