/*
 * Report action for the list-wide button, which sends every event through
 * EventLogManager.reportAll.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevReportButton

class EventReportListener : OsdkDevReportButton.ReportListener {
    override fun onReport() {
        EventLogManager.reportAll()
    }
}
