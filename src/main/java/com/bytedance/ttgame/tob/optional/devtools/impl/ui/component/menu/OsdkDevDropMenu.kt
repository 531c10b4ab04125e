/*
 * A drop-down selector view. A click turns the arrow and opens a DropMenu over the inflated
 * layout, listing the current items. When the popup reports a selection, the chosen item goes into
 * the label and is passed to the listener, with a flag saying whether it equals the previous
 * label. Dismissal turns the arrow back. The label text is the only selection state, and
 * updateItems and setSelectItem change it without notifying the listener.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR

import jaldalix.optional.devtools.DropMenu

class OsdkDevDropMenu(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    /**
     * Starts empty, so a click before updateItems hands the popup an empty list.
     */
    private var items = emptyList<String>()
    private val selectedText: TextView
    private val arrowImage: ImageView
    private var itemSelectListener: ItemSelectListener? = null



    interface ItemSelectListener {
        fun onItemSelected(item: String, isSame: Boolean)
    }

    init {
        val layout =
            inflate(context, DynamicR.getResId("osdk_component_devtools_drop_menu", "layout"), this)
        selectedText = findViewById(DynamicR.getResId("tv_dev_drop_menu_text", "id"))
        arrowImage = findViewById(DynamicR.getResId("iv_dev_deop_menu_image", "id"))
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Turn the arrow while the popup is shown
                arrowImage.animate().rotation(-180f)
                DropMenu(layout, items, selectedText.text.toString(), object : DropMenu.DropMenuListener {
                    override fun onSelect(item: String) {
                        // Compared before the label is overwritten: with label "A", picking "A"
                        // gives true and picking "B" gives false.
                        val isSame = selectedText.text.toString() == item
                        selectedText.text = item
                        itemSelectListener?.onItemSelected(item, isSame)
                    }

                    override fun onDismiss() {
                        arrowImage.animate().rotation(-90f)
                    }
                })
            }
        })
    }

    fun setItemSelectListener(itemSelectListener: ItemSelectListener) {
        this.itemSelectListener = itemSelectListener
    }

    fun updateItems(data: List<String>, reset: Boolean = true) {
        items = data
        // With reset false, or an empty list, the old label stays even if it is no longer among
        // the items.
        if (data.isNotEmpty() && reset) {
            selectedText.text = data[0]
        }
    }

    fun setSelectItem(item: String) {
        if (items.contains(item)) {
            selectedText.text = item
        }
    }
}
