/*
 * Long-press handler that copies the pressed event through EventLogManager and returns true only
 * when an item is given.
 */
package jaldalix.optional.devtools

class EventLongClickListener : ItemLongClickListener<EventInfo> {
    override fun onItemLongClick(index: Int, item: EventInfo?): Boolean {
        item?.let {
            EventLogManager.copyItem(it)
            return true
        }
        return false
    }
}
