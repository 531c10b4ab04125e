/*
 * Sends a toolbar share tap to CrashController.shareAll, which takes no particular crash.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevShareButton

class CrashShareListener : OsdkDevShareButton.ShareListener {
    override fun onShare() {
        CrashController.shareAll()
    }
}
