/*
 * Sends each direction change from the crash sort button to CrashController.setSortDirection.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevSortButton

class CrashSortListener : OsdkDevSortButton.SortListener {
    override fun onSortChanged(direction:OsdkDevSortButton.SortDirection) {
        CrashController.setSortDirection(direction)
    }
}
