/*
 * A devtools button with a copy icon and label that forwards each click to one registered copy
 * listener; clicks before setCopyListener is called do nothing. A later call replaces the earlier
 * listener.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import jaldalix.optional.devtools.DevToolsButton

class OsdkDevCopyButton(context: Context, attrs: AttributeSet) : DevToolsButton(context, attrs) {
    interface CopyListener {
        fun onCopy()
    }

    private var copyListener: CopyListener? = null

    init {
        populate(
            this,
            DynamicR.getResId("osdk_vector_devtools_base_copy", "drawable"),
            DynamicR.getResId("osdk_string_devtools_button_copy", "string")
        )

        setOnClickListener { copyListener?.onCopy() }
    }

    fun setCopyListener(listener: CopyListener) {
        copyListener = listener
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Creates the id-to-view map on first use, then returns the cached view or finds and stores
     * it; a null result is stored but treated as a miss next time, so lookups for absent ids
     * repeat.
     */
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

    override fun clearCachedViews() {
        viewCache?.clear()
    }
}
