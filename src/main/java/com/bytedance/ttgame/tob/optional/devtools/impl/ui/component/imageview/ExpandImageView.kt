/*
 * Expand/collapse arrow that inflates its own layout and rotates the arrow to 180 degrees when
 * expanded and 90 when collapsed. It also shows or hides an optional content view to match.
 * isExpanded records the state so toggleExpanded can flip it.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.imageview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR

class ExpandImageView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    init {
        inflate(
            context,
            DynamicR.getResId("osdk_component_devtools_expand_image_view", "layout"),
            this
        )
    }

    /**
     * Lazy so the lookup runs after the init block has inflated the layout into this view.
     */
    private val imageView by lazy {
        findViewById<ImageView>(
            DynamicR.getResId("iv_expand_image_view", "id")
        )
    }

    /**
     * Only the setters change it. It starts false, but the arrow keeps its layout rotation until a
     * setter is first called.
     */
    var isExpanded = false
        private set

    fun setExpanded(expand: Boolean, contentView: View? = null) {
        isExpanded = expand
        if (expand) {
            // Zero duration jumps straight to the target angle.
            imageView.animate().rotation(180f).setDuration(0)
            contentView?.visibility = View.VISIBLE
        } else {
            imageView.animate().rotation(90f).setDuration(0)
            contentView?.visibility = View.GONE
        }
    }

    /**
     * Same as setExpanded, but the arrow turns over 300 ms while the content visibility still
     * switches at once.
     */
    fun setExpandedAnimated(expand: Boolean, contentView: View? = null) {
        isExpanded = expand
        if (expand) {
            imageView.animate().rotation(180f).setDuration(300)
            contentView?.visibility = View.VISIBLE
        } else {
            imageView.animate().rotation(90f).setDuration(300)
            contentView?.visibility = View.GONE
        }
    }

    fun toggleExpanded(contentView: View? = null) {
        setExpandedAnimated(!isExpanded, contentView)
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Caches findViewById results by id in a lazily created map. A missing view is stored as null
     * and looked up again next time.
     */
    fun getCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

         var targetView = viewCache!![resId]
        if (targetView == null) {
            targetView = findViewById(resId)
            viewCache!![resId] = targetView
        }

        return targetView
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

}
