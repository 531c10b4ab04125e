/*
 * Expands or collapses one component group when its header row is tapped. The position, group and
 * holder are those of the bind that created the listener; a tap after the list shrank below the
 * position is dropped.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.function

import android.view.View

internal class FunctionCompClickListener(
    private val position: Int,
    private val compData: FunctionCompAdapter.CompData,
    private val compViewHolder: FunctionCompAdapter.CompViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (position !in 0 until FunctionCompAdapter.itemCount) {
            return
        }
        compData.toggleExpanded()
        compViewHolder.expandView.setExpandedAnimated(compData.expanded, compViewHolder.componentList)
    }
}
