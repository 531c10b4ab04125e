/*
 * Shows a pop-up list of strings next to an anchor view, marks the current choice as pressed and
 * reports which item is tapped. All the work happens in the constructor, which inflates the
 * container, builds a focusable wrap-content PopupWindow, adds one TextView per entry and shows
 * the popup at once. Tapping an item calls onSelect and then dismisses the popup, which in turn
 * calls onDismiss; closing without a choice calls only onDismiss.
 */
package jaldalix.optional.devtools

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR

class DropMenu(
    private val rootView: View,
    private val selectData: List<String>,
    private val selectItem: String,
    private val selectListener: DropMenuListener
) {
    interface DropMenuListener {
        fun onSelect(item: String)
        fun onDismiss()
    }

    private val dropMenuContainer: LinearLayout
    private val popupWindow: PopupWindow

    private var selectedItemView: TextView? = null

    private object NoOpTouchListener : View.OnTouchListener {
        override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
            return false
        }
    }

    init {
        val contentView: View = LayoutInflater.from(rootView.context)
            .inflate(
                DynamicR.getResId(
                    "osdk_component_devtools_drop_menu_pop",
                    "layout"
                ), null, false
            )
        dropMenuContainer = contentView.findViewById(
            DynamicR.getResId(
                "ll_dev_drop_menu_pop",
                "id"
            )
        )

        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.isTouchable = true
        // The interceptor returns false, so touches are never consumed here and reach the item
        // views' own handlers.
        popupWindow.setTouchInterceptor(NoOpTouchListener)
        popupWindow.setOnDismissListener {
            selectListener.onDismiss()
        }

        populateItems()
        show()
    }

    private fun show() {
        DevDebugUtils.hideKeyboard()
        val viewLocation = IntArray(2)
        rootView.getLocationOnScreen(viewLocation)

        // Place the popup slightly up and to the left of the anchor view
        val x = viewLocation[0] - 13
        // For example, an anchor whose top-left corner is at (100, 300) on screen gives a popup at
        // (87, 280).
        val y = viewLocation[1] - 20

        popupWindow.showAtLocation(rootView, Gravity.TOP or Gravity.START, x, y)
    }

    private fun populateItems() {
        dropMenuContainer.removeAllViews()

        // The root of each item layout must be a TextView or the cast fails; the container
        // supplies only layout params, because addView attaches the item at the end.
        selectData.forEach { item ->
            val itemView = LayoutInflater.from(rootView.context).inflate(
                DynamicR.getResId(
                    "osdk_component_devtools_drop_menu_pop_item",
                    "layout"
                ),
                dropMenuContainer,
                false
            ) as TextView
            itemView.text = item
            itemView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START

            itemView.setOnClickListener { view ->
                selectListener.onSelect((view as TextView).text.toString())
                popupWindow.dismiss()
            }

            // Touching another item clears the pressed state of the selected one
            itemView.setOnTouchListener { view, event ->
                if ((view as TextView).text.toString() != selectItem) {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        selectedItemView?.isPressed = false
                    }
                }
                // Returning false leaves the event unconsumed, so the click listener still fires.
                return@setOnTouchListener false
            }

            // If selectItem is not in the list, no item is pressed and selectedItemView stays
            // null, so the touch handler's reset does nothing.
            if (item == selectItem) {
                selectedItemView = itemView
                selectedItemView?.isPressed = true
            }

            dropMenuContainer.addView(itemView)
        }
    }
}
