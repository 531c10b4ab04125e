/*
 * Watches the keyword box of an OsdkDevSearchView. After each change it hands a SearchNotifier for
 * the edited text to the view's TextSearchHandler, so the listener hears the keyword once typing
 * pauses.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.search

import android.text.Editable
import android.text.TextWatcher

internal class SearchWatcher(val owner: OsdkDevSearchView) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        owner.textSearchHandler.post(SearchNotifier(s, this))
    }
}
