/*
 * Base of the devtools list adapters. It holds one click and one long-click listener, set by the
 * page that shows the list, and the adapters' row handlers pass a row's position and item to them
 * through onItemClickTrigger and onItemLongClickTrigger. A long click with no listener is not
 * consumed.
 */
package jaldalix.optional.devtools

import android.support.v7.widget.RecyclerView

abstract class ListAdapterBase<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    private var itemClickListener: ItemClickListener<T>? = null

    private var itemLongClickListener: ItemLongClickListener<T>? = null

    fun setItemClickListener(listener: ItemClickListener<T>?) {
        itemClickListener = listener
    }

    fun setItemLongClickListener(listener: ItemLongClickListener<T>?) {
        itemLongClickListener = listener
    }

    fun onItemClickTrigger(position: Int, item: T?) {
        itemClickListener?.onItemClick(position, item)
    }

    fun onItemLongClickTrigger(position: Int, item: T?): Boolean {
        return itemLongClickListener?.onItemLongClick(position, item) ?: false
    }

    fun getSafely(list: List<T>?, position: Int): T? = list.getSafely(position)
}
