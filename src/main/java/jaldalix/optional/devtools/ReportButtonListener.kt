/*
 * Sends a toolbar report tap to CrashController.reportAll, which takes no particular crash.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevReportButton

class ReportButtonListener : OsdkDevReportButton.ReportListener {
    override fun onReport() {
        CrashController.reportAll()
    }
}
