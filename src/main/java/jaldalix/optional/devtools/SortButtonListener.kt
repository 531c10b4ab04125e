/*
 * Sends each direction change from the crash sort button to CrashController.setSortDirection.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevSortButton

class SortButtonListener : OsdkDevSortButton.SortListener {
    override fun onSortChanged(direction:OsdkDevSortButton.SortDirection) {
        CrashController.setSortDirection(direction)
    }
}
