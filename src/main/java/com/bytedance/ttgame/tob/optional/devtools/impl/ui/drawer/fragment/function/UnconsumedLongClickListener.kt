/*
 * A long-click listener that always returns false, leaving the event unconsumed.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.function

import android.view.View

/**
 * 不消费长按事件
 */
object UnconsumedLongClickListener: View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        return false
    }
}
