/*
 * Passes a tap on a row of a necessary group's nested function list on to the listener set on
 * FunctionNecessaryAdapter, so the page opens the same detail as in the flat list.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.function

import jaldalix.optional.devtools.FunctionInfo
import jaldalix.optional.devtools.ItemClickListener

internal class FunctionNecessaryItemClickListener : ItemClickListener<FunctionInfo> {
    override fun onItemClick(position: Int, item: FunctionInfo?) {
        FunctionNecessaryAdapter.onItemClickTrigger(position, item)
    }
}
