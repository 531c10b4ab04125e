/*
 * Clear action for the event page, which removes events through EventLogManager.clearAll.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevClearButton

class EventClearListener : OsdkDevClearButton.ClearListener {
    override fun onClear() {
        EventLogManager.clearAll()
    }
}
