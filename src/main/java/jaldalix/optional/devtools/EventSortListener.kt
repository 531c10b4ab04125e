/*
 * Saves each new sort direction in EventLogManager, which also supplies the sort button's starting
 * direction when the page opens.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevSortButton

class EventSortListener : OsdkDevSortButton.SortListener {
    override fun onSortChanged(direction: OsdkDevSortButton.SortDirection) {
        EventLogManager.setSortDirection(direction)
    }
}
