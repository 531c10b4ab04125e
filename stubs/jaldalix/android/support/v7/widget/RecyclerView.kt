/*
 * Stand-in for the support library's RecyclerView: a scrolling list that creates a view holder for
 * each adapter item, binds it, and rebuilds its rows when the adapter reports a change. It keeps
 * every row (no recycling), which is enough for the plug-in's lists.
 */
package jaldalix.android.support.v7.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ScrollView

open class RecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val rows = LinearLayout(context)
    private var scroller: FrameLayout? = null
    private val holders = mutableListOf<ViewHolder>()

    var layoutManager: LayoutManager? = null
        @JvmName("assignLayoutManager") set(value) {
            field = value
            value?.recyclerView = this
            attachRows(value?.orientation ?: VERTICAL)
        }

    var adapter: Adapter<*>? = null
        @JvmName("assignAdapter") set(value) {
            field?.recyclerViews?.remove(this)
            field = value
            value?.recyclerViews?.add(this)
            holders.clear()
            rows.removeAllViews()
            rebuild()
        }

    init {
        attachRows(VERTICAL)
    }

    fun setLayoutManager(layoutManager: LayoutManager?) {
        this.layoutManager = layoutManager
    }

    fun setAdapter(adapter: Adapter<*>?) {
        this.adapter = adapter
    }

    /** Off-screen rows to keep; this stand-in keeps every row, so the value is only recorded. */
    private var itemViewCacheSize: Int = 2

    fun setItemViewCacheSize(size: Int) {
        itemViewCacheSize = size
    }

    internal fun attachRows(orientation: Int) {
        rows.orientation = if (orientation == HORIZONTAL) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        (rows.parent as? ViewGroup)?.removeView(rows)
        scroller?.let { removeView(it) }
        val wrap = if (orientation == HORIZONTAL) HorizontalScrollView(context) else ScrollView(context)
        wrap.addView(rows, ViewGroup.LayoutParams(
            if (orientation == HORIZONTAL) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT,
            if (orientation == HORIZONTAL) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        ))
        scroller = wrap
        addView(wrap, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    internal fun rebuild() {
        @Suppress("UNCHECKED_CAST")
        val adapter = adapter as Adapter<ViewHolder>? ?: return
        val count = adapter.getItemCount()
        while (holders.size > count) {
            rows.removeView(holders.removeAt(holders.size - 1).itemView)
        }
        for (position in 0 until count) {
            val type = adapter.getItemViewType(position)
            var holder = holders.getOrNull(position)
            if (holder == null || holder.itemViewType != type) {
                holder?.let { rows.removeView(it.itemView) }
                holder = adapter.onCreateViewHolder(rows, type)
                holder.itemViewType = type
                if (position < holders.size) holders[position] = holder else holders.add(holder)
                (holder.itemView.parent as? ViewGroup)?.removeView(holder.itemView)
                rows.addView(holder.itemView, position)
            }
            bind(adapter, holder, position)
        }
    }

    internal fun rebind(position: Int) {
        @Suppress("UNCHECKED_CAST")
        val adapter = adapter as Adapter<ViewHolder>? ?: return
        val holder = holders.getOrNull(position)
        if (holder == null || position >= adapter.getItemCount() || holder.itemViewType != adapter.getItemViewType(position)) {
            rebuild()
        } else {
            bind(adapter, holder, position)
        }
    }

    private fun bind(adapter: Adapter<ViewHolder>, holder: ViewHolder, position: Int) {
        holder.position = position
        adapter.onBindViewHolder(holder, position)
    }

    internal fun scrollToRow(position: Int) {
        val row = holders.getOrNull(position)?.itemView ?: return
        scroller?.post { scroller?.scrollTo(row.left, row.top) }
    }

    abstract class Adapter<VH : ViewHolder> {
        internal val recyclerViews = mutableSetOf<RecyclerView>()

        abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH
        abstract fun onBindViewHolder(holder: VH, position: Int)
        abstract fun getItemCount(): Int
        open fun getItemViewType(position: Int): Int = 0

        @get:JvmName("itemCountValue")
        val itemCount: Int
            get() = getItemCount()

        fun notifyDataSetChanged() {
            recyclerViews.toList().forEach { it.rebuild() }
        }

        /** Rebinds on the next main-loop pass, as the real list does on its next layout. */
        fun notifyItemChanged(position: Int) {
            recyclerViews.toList().forEach { rv -> rv.post { rv.rebind(position) } }
        }
    }

    abstract class ViewHolder(val itemView: View) {
        internal var itemViewType = 0
        internal var position = -1

        val adapterPosition: Int
            get() = position
    }

    abstract class LayoutManager {
        internal var recyclerView: RecyclerView? = null
        var orientation: Int = VERTICAL
            @JvmName("assignOrientation") set(value) {
                field = value
                recyclerView?.attachRows(value)
            }

        fun setOrientation(orientation: Int) {
            this.orientation = orientation
        }

        open fun scrollToPosition(position: Int) {
            recyclerView?.scrollToRow(position)
        }
    }

    companion object {
        const val HORIZONTAL = 0
        const val VERTICAL = 1
    }
}
