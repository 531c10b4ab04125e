/*
 * A devtools button with a refresh icon and label that spins its icon and then notifies one
 * registered refresh listener on each click. The click count sets the icon's target angle, so the
 * icon keeps turning forward instead of snapping back.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import jaldalix.optional.devtools.DevToolsButton

class OsdkDevRefreshButton(context: Context, attrs: AttributeSet) : DevToolsButton(context, attrs) {
    interface RefreshListener {
        fun onRefresh()
    }

    private var refreshListener: RefreshListener? = null
    private var refreshCount = 0

    init {
        populate(
            this, DynamicR.getResId("osdk_vector_devtools_dev_refresh_button", "drawable"),
            DynamicR.getResId("osdk_string_devtools_button_refresh", "string")
        )

        setOnClickListener {
            // Three clicks give a target of 1080 degrees; the count is never reset, so the angle
            // only grows.
            refreshCount++
            // One more full turn of the icon per click.
            buttonImageView
                .animate()
                .rotation(360.0f * refreshCount)
            refreshListener?.onRefresh()
        }
    }

    fun setRefreshListener(listener: RefreshListener) {
        refreshListener = listener
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Null entries count as misses, so a missing id is searched for again each time.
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
