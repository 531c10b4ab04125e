/*
 * Writes the status picked in the event filter menu to EventLogManager; the isSame flag is
 * ignored.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.menu.OsdkDevDropMenu

class EventStatusFilterListener : OsdkDevDropMenu.ItemSelectListener {
    override fun onItemSelected(item: String, isSame: Boolean) {
        EventLogManager.statusFilter = item
    }
}
