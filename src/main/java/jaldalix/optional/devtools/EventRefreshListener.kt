/*
 * Refresh action for the event page, which calls EventLogManager.refresh when the refresh
 * button fires.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevRefreshButton

class EventRefreshListener : OsdkDevRefreshButton.RefreshListener {
    override fun onRefresh() {
        EventLogManager.refresh()
    }
}
