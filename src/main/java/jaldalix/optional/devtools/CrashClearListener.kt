/*
 * Calls CrashController.clearAll when the clear button, which has a confirmation dialog configured,
 * fires its listener.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevClearButton

class CrashClearListener : OsdkDevClearButton.ClearListener {
    override fun onClear() {
        CrashController.clearAll()
    }
}
