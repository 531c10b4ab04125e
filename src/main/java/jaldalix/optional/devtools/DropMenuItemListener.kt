/*
 * Passes every picked drop-menu item to CrashController.selectItem and ignores the selected flag.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.menu.OsdkDevDropMenu

class DropMenuItemListener : OsdkDevDropMenu.ItemSelectListener {
    override fun onItemSelected(item:String, selected:Boolean) {
        CrashController.setCaptureStatus(item)
    }
}
