/*
 * Passes a long press on a row of a group's nested function list on to the listener set on
 * FunctionCompAdapter and returns whether that listener consumed it.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.function

import jaldalix.optional.devtools.FunctionInfo
import jaldalix.optional.devtools.ItemLongClickListener

internal class FunctionCompItemLongClickListener : ItemLongClickListener<FunctionInfo> {
    override fun onItemLongClick(position: Int, item: FunctionInfo?): Boolean {
        return FunctionCompAdapter.onItemLongClickTrigger(position, item)
    }
}
