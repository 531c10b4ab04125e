/*
 * Passes every picked drop-menu item to CrashController.setCaptureStatus and ignores the same-item
 * flag.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.menu.OsdkDevDropMenu

class DropMenuItemListener : OsdkDevDropMenu.ItemSelectListener {
    override fun onItemSelected(item:String, isSame:Boolean) {
        CrashController.setCaptureStatus(item)
    }
}
