/*
 * A search box view whose layout and styleable attributes are looked up by name through DynamicR.
 * Construction reads the hint and a delay from XML, then attaches a SearchWatcher that receives
 * this view. The listener and the handler are internal, so other code in this package, such as
 * SearchNotifier, can reach them.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.search

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR

import jaldalix.optional.devtools.DevtoolsStyleable
import jaldalix.optional.devtools.TextSearchHandler

class OsdkDevSearchView(
    context: Context,
    attrs: AttributeSet
) :FrameLayout(context,attrs){
    private var searchDelayMillis = 500L
    private val keywordEdit:EditText
    internal var textSearchListener :TextSearchListener? = null
    init {
        inflate(context,DynamicR.getResId("osdk_component_devtools_search_view","layout"),this)
        keywordEdit = findViewById(DynamicR.getResId("et_dev_search_view_keyword","id"))
        val typedArray = context.obtainStyledAttributes(
            attrs,
            DynamicR.getStyleableArr("OsdkDevSearchView", DevtoolsStyleable.OsdkDevSearchView),
        )
        keywordEdit.hint = typedArray.getString(DynamicR.getStyleableIndex("OsdkDevSearchView_osdk_dev_search_hint"))
        // getInteger falls back to the current 500 when the attribute is absent. This must run
        // before textSearchHandler is first read, because the lazy delegate captures the delay
        // only once.
        searchDelayMillis = typedArray.getInteger(DynamicR.getStyleableIndex("OsdkDevSearchView_osdk_dev_search_delay_time"), searchDelayMillis.toInt()).toLong()
        keywordEdit.addTextChangedListener(SearchWatcher(this))
        typedArray.recycle()
    }

    internal val textSearchHandler by lazy { TextSearchHandler(searchDelayMillis) }

    fun setInitText(text: String) {
        keywordEdit.setText(text)
    }

    fun setTextSearchListener(textSearchListener: TextSearchListener) {
        this.textSearchListener = textSearchListener
    }

    interface TextSearchListener {
        fun onTextSearch(text: String)
    }
}
