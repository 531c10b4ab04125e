/*
 * Stores each keyword from the event search box in EventLogManager, which also fills the box when
 * it is created.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.search.OsdkDevSearchView

class EventSearchListener : OsdkDevSearchView.TextSearchListener {
    override fun onTextSearch(keyword: String) {
        EventLogManager.keyword = keyword
    }
}
