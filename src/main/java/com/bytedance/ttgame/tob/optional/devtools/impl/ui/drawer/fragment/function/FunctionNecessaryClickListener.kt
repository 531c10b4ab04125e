/*
 * Expands or collapses one necessary-method group when its header row is tapped. The position,
 * group and holder are those of the bind that created the listener; a tap after the list shrank
 * below the position is dropped.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.function

import android.view.View

internal class FunctionNecessaryClickListener(
    private val position: Int,
    private val necessaryData: FunctionNecessaryAdapter.NecessaryData,
    private val viewHolder: FunctionNecessaryAdapter.CompViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (position !in 0 until FunctionNecessaryAdapter.itemCount) {
            return
        }
        necessaryData.toggleExpanded()
        viewHolder.expandImage.setExpandedAnimated(necessaryData.isExpanded(), viewHolder.compRecyclerView)
    }
}
