/*
 * Receives a tap on a list row: the row's position and its item, or null when the adapter has no
 * item there.
 */
package jaldalix.optional.devtools

interface ItemClickListener<in T> {
    fun onItemClick(position: Int, item: T?)
}
