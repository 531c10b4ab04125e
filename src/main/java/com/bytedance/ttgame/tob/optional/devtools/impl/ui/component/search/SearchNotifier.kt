/*
 * Runs as a Function0 callback and reads the Editable only when invoked, so the listener gets the
 * text as it stands at that moment.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.search

import android.text.Editable

// Hands the current text of the edited keyword to the search listener
internal class SearchNotifier(
    private val editable: Editable,
    private val watcher: SearchWatcher
) : Function0<Unit> {
    override fun invoke() {
        notifyListener()
    }

    fun notifyListener(){
        watcher.owner.textSearchListener?.onTextSearch(editable.toString())
    }
}
