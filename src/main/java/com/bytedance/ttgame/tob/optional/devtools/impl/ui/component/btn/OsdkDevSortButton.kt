/*
 * Shows a sort toggle button that flips between ascending and descending order on each click,
 * rotating its arrow icon, swapping its label and reporting every change to a registered
 * SortListener. Two states are kept. direction is the current order, and appliedDirection is the
 * order whose drawable is loaded, which fixes the rotation angles used by clicks. applyDirection
 * sets a state from outside by swapping the drawable instead of rotating it.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import jaldalix.optional.devtools.DevToolsButton

class OsdkDevSortButton(context: Context, attrs: AttributeSet) : DevToolsButton(context, attrs) {
    /**
     * Current order. It starts descending, so the first click switches to ascending.
     */
    private var direction = SortDirection.DESC

    /**
     * Optional. With no listener set, changes still update the view but notify no one.
     */
    private var sortListener: SortListener? = null

    /**
     * Order matching the loaded drawable. Only showAscending and showDescending change it, and the
     * click path uses it as the base for rotation angles.
     */
    private var appliedDirection = SortDirection.DESC

    init {
        super.populate(
            this,
            DynamicR.getResId("osdk_vector_devtools_dev_sort_button", "drawable"),
            DynamicR.getResId("osdk_string_devtools_button_sort", "string")
        )
        // Each click flips direction, and every flip reaches the listener.
        setOnClickListener {
            if (direction == SortDirection.ASC) {
                applyDescending()
            } else {
                applyAscending()
            }
        }
    }

    enum class SortDirection(private val label: String) {
        ASC("asc"), DESC("desc")
    }

    private fun applyAscending() {
        // Angles are absolute rotations of the loaded drawable. With the descending drawable,
        // ascending is 180 and descending is 0. With the ascending drawable, ascending is 0 and
        // descending is -180.
        if (appliedDirection == SortDirection.DESC) {
            buttonImageView.animate().rotation (180f)
        } else {
            buttonImageView.animate().rotation (0f)
        }
        buttonTextView.text = ascText
        direction = SortDirection.ASC
        sortListener?.onSortChanged(direction)
    }

    private fun applyDescending() {
        if (appliedDirection == SortDirection.DESC) {
            buttonImageView.animate().rotation (0f)
        } else {
            buttonImageView.animate().rotation (-180f)
        }
        buttonTextView.text = descText
        direction = SortDirection.DESC
        sortListener?.onSortChanged(direction)
    }

    /**
     * Swaps in the ascending drawable, upright and without animating, and moves both states, so
     * later clicks rotate relative to this image. It notifies the listener here too.
     */
    private fun showAscending() {
        buttonImageView.setImageResource(
            DynamicR.getResId(
                "osdk_vector_devtools_dev_sort_button_re",
                "drawable"
            )
        )
        buttonImageView.rotation = 0f
        buttonTextView.text = ascText
        direction = SortDirection.ASC
        appliedDirection = SortDirection.ASC
        sortListener?.onSortChanged(direction)
    }

    private fun showDescending() {
        buttonImageView.setImageResource(
            DynamicR.getResId(
                "osdk_vector_devtools_dev_sort_button",
                "drawable"
            )
        )
        buttonImageView.rotation = 0f
        buttonTextView.text = descText
        direction = SortDirection.DESC
        appliedDirection = SortDirection.DESC
        sortListener?.onSortChanged(direction)
    }

    fun setSortListener(listener: SortListener) {
        sortListener = listener
    }

    /**
     * Unlike a click, this changes the drawable rather than rotating the current one.
     */
    fun applyDirection(direction: SortDirection) {
        when (direction) {
            SortDirection.ASC -> {
                showAscending()
            }
            SortDirection.DESC -> {
                showDescending()
            }
        }
    }

    interface SortListener {
        fun onSortChanged(direction: SortDirection)
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Lazily creates the map, then returns the cached view or looks it up by id and stores it. A
     * null result is stored but retried on the next call, since null counts as a miss.
     */
    override fun findCachedView(resId: Int): View? {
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

    /**
     * Keeps the map itself, so later lookups fill it again.
     */
    override fun clearCachedViews() {
        viewCache?.clear()
    }

    companion object {
        private const val ascText = "正序"
        private const val descText = "倒序"
    }
}
