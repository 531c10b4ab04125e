/*
 * Share action for the event list toolbar, sharing every event through EventLogManager.shareAll.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevShareButton

class EventShareListener : OsdkDevShareButton.ShareListener {
    override fun onShare() {
        EventLogManager.shareAll()
    }
}
