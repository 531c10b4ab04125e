/*
 * A devtools button with a clear icon and label that tells a registered listener to clear, either
 * at once or after a confirmation dialog. showDialog stores the dialog texts and turns
 * confirmation on, dismissDialog turns it off, and the click handler checks that flag on each
 * click.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import jaldalix.optional.devtools.DevToolsButton
import jaldalix.optional.devtools.DevToolsConfirmDialog

class OsdkDevClearButton(context: Context, attrs: AttributeSet) : DevToolsButton(context, attrs) {
    interface ClearListener {
        fun onClear()
    }

    private var clearListener: ClearListener? = null
    private var dialogTitle = ""
    private var dialogContent = ""
    private var confirmText = ""
    private var cancelText = ""

    // When set, a click asks for confirmation before notifying the listener.
    private var confirmShowing = false

    init {
        populate(
            this, DynamicR.getResId("osdk_vector_devtools_dev_clear_button", "drawable"),
            DynamicR.getResId("osdk_string_devtools_button_clear", "string")
        )

        // With no listener set, a click does nothing, except that in confirm mode the dialog still
        // opens.
        setOnClickListener {
            if (!confirmShowing) {
                clearListener?.onClear()
            } else {
                // The texts are read at click time, so a later showDialog call changes the next
                // dialog; cancelling does nothing.
                DevToolsConfirmDialog.show(
                    object : DevToolsConfirmDialog.ConfirmListener {
                        override fun onConfirm() {
                            clearListener?.onClear()
                        }

                        override fun onCancel() {}

                    }, dialogTitle, dialogContent, confirmText, cancelText
                )
            }
        }
    }

    fun showDialog(title: String, content: String, confirm: String, cancel: String) {
        confirmShowing = true
        dialogTitle = title
        dialogContent = content
        confirmText = confirm
        cancelText = cancel
    }

    /**
     * Leaves the stored dialog texts in place; clicks after this notify the listener directly.
     */
    fun dismissDialog() {
        confirmShowing = false
    }

    fun setClearListener(listener: ClearListener) {
        clearListener = listener
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null counts as a miss, so an id that findViewById cannot resolve is looked up
        // again on every call.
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
