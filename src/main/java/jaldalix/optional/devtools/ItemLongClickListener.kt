/*
 * Receives a long press on a list row: the row's position and its item, or null when the adapter
 * has no item there. Returns true when the press is consumed.
 */
package jaldalix.optional.devtools

interface ItemLongClickListener<in T> {
    fun onItemLongClick(position: Int, item: T?): Boolean
}
