/*
 * Shows the drawer's tabs in a RecyclerView, taking the tab count, each position's tab nav and
 * fragment holder, and the selected index from the shared TabHost. Each row gets a title, an icon
 * and a red dot, with the selected row using the select color and selected icon. Clicking an
 * unselected row refreshes the old and new selected rows, moves the module's index, and passes the
 * position and its holder's fragment to onItemClickTrigger. setCountWithFragmentTag hands a count
 * to the module and then redraws the whole list.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.tab

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import jaldalix.optional.devtools.ListAdapterBase
import jaldalix.optional.devtools.TabHost
import jaldalix.optional.devtools.DevResources

class TabAdapter(private val tabModule: TabHost) : ListAdapterBase<Fragment, TabAdapter.TabViewHolder>() {

    /**
     * Rebinds every row after storing the count, not just one position, so each row reads the
     * module again.
     */
    fun setCountWithFragmentTag(fragmentTag: String?, count: Int) {
        tabModule.setCountWithFragmentTag(fragmentTag, count)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TabViewHolder {
        // The layout id is looked up by name at runtime; attachToRoot is false because the
        // RecyclerView attaches the row itself.
        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(DynamicR.getResId("osdk_item_devtools_drawer_tab", "layout"), viewGroup, false)
        return TabViewHolder(itemView)
    }

    override fun onBindViewHolder(tabViewHolder: TabViewHolder, position: Int) {
        // Either source may be null; every section below is then skipped, and a recycled holder
        // keeps what its last binding showed.
        val tabNav = tabModule.getTabNavAt(position)
        val tabFragment = tabModule.getTabFragmentAt(position)
        // The red dot is only updated when the fragment holder exists
        tabFragment?.hasRedDot?.let {
            when {
                it -> {
                    tabViewHolder.getRedDotView().visibility = View.VISIBLE
                }
                else -> {
                    tabViewHolder.getRedDotView().visibility = View.GONE
                }
            }
        }
        tabNav?.textString?.let {
            tabViewHolder.getTabTitleView().text = it
        }
        if (tabModule.isSelected(position)) {
            tabNav?.textString?.let {
                tabViewHolder.getTabTitleView().setTextColor(
                    DevResources.getColor(DynamicR.getResId("osdk_color_devtools_tab_select", "color"))
                )
            }
            tabNav?.drawableIdSelect?.let {
                tabViewHolder.getTabIconView().setImageResource(it)
            }
        } else {
            tabNav?.textString?.let {
                tabViewHolder.getTabTitleView().setTextColor(
                    DevResources.getColor(DynamicR.getResId("osdk_color_devtools_tab_unselect", "color"))
                )
            }
            tabNav?.drawableIdUnselect?.let {
                tabViewHolder.getTabIconView().setImageResource(it)
            }
        }
        // The listener captures this binding's position and replaces the one set by any earlier
        // binding of the holder.
        tabViewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Drops clicks whose captured position no longer fits the current tab count.
                if (position < 0 || position >= itemCount) {
                    return
                }
                if (!tabModule.isSelected(position)) {
                    // With tab 0 selected and tab 2 clicked, rows 0 and 2 are redrawn; by the time
                    // they rebind the index is 2, so row 0 turns unselected and row 2 selected.
                    notifyItemChanged(tabModule.getSelectedIndex())
                    notifyItemChanged(position)
                    tabModule.setSelectedIndex(position)
                    // The fragment is null when no fragment holder exists at this position.
                    onItemClickTrigger(position, tabModule.getTabFragmentAt(position)?.fragment)
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return tabModule.getTabCount()
    }

    /**
     * Looks up the three child views once per inflated row, using ids resolved by name at runtime.
     */
    class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val redDotView: ImageView = itemView.findViewById(DynamicR.getResId("iv_red_dot", "id"))
        private val tabIconView: ImageView = itemView.findViewById(DynamicR.getResId("iv_drawer_tab", "id"))
        private val tabTitleView: TextView = itemView.findViewById(DynamicR.getResId("tv_drawer_tab", "id"))

        fun getRedDotView(): ImageView {
            return redDotView
        }

        fun getTabIconView(): ImageView {
            return tabIconView
        }

        fun getTabTitleView(): TextView {
            return tabTitleView
        }
    }
}
