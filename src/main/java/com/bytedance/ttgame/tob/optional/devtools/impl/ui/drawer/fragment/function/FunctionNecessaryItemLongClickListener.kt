/*
 * Passes a long press on a row of a necessary group's nested function list on to the listener set
 * on FunctionNecessaryAdapter and returns whether that listener consumed it.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.function

import jaldalix.optional.devtools.FunctionInfo
import jaldalix.optional.devtools.ItemLongClickListener

internal class FunctionNecessaryItemLongClickListener : ItemLongClickListener<FunctionInfo> {
    override fun onItemLongClick(position: Int, item: FunctionInfo?): Boolean {
        return FunctionNecessaryAdapter.onItemLongClickTrigger(position, item)
    }
}
