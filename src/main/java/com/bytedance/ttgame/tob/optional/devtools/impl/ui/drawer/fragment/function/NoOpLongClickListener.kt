/*
 * Always returns false, so this listener never consumes a long press.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.function

import android.view.View

internal object NoOpLongClickListener : View.OnLongClickListener {
    override fun onLongClick(it: View): Boolean {
        return false
    }
}
