/*
 * A devtools button with a share icon and label that passes each click to the registered share
 * listener, or ignores it when none is set.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import jaldalix.optional.devtools.DevToolsButton

class OsdkDevShareButton(context: Context, attrs: AttributeSet) : DevToolsButton(context, attrs) {
    interface ShareListener {
        fun onShare()
    }

    private var shareListener: ShareListener? = null

    init {
        populate(
            this,
            DynamicR.getResId("osdk_vector_devtools_dev_share_button", "drawable"),
            DynamicR.getResId("osdk_string_devtools_button_share", "string")
        )
        // The listener field is read on each click, so setShareListener can be called at any time
        // after construction.
        setOnClickListener { shareListener?.onShare() }
    }

    fun setShareListener(listener: ShareListener) {
        shareListener = listener
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Drops all cached views; the next findCachedView calls search the view hierarchy again.
     */
    override fun clearCachedViews() {
        viewCache?.clear()
    }
}
