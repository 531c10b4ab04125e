/*
 * Binds a list of key/JSON entries into RecyclerView rows, each showing the key as a label and the
 * JSON text inside a horizontal scroll view whose visibility is driven through an ExpandImageView.
 * onCreateViewHolder inflates a row layout resolved by name through DynamicR. The view holder
 * looks up its four child views once, and onBindViewHolder fills them and wires a row click to
 * toggle the JSON area.
 */
package jaldalix.optional.devtools

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.TextView
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.imageview.ExpandImageView
import android.support.v7.widget.RecyclerView

class BaseDetailAdapter(private val detailItems: List<BaseDetailItem>) : RecyclerView.Adapter<BaseDetailAdapter.BaseDetailViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseDetailViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(
            DynamicR.getResId("osdk_view_devtools_base_detail_item", "layout"), viewGroup, false
        )
        return BaseDetailViewHolder(view)
    }

    override fun onBindViewHolder(baseDetailViewHolder: BaseDetailViewHolder, position: Int) {
        // If getSafely returns null, the let block is skipped, so a recycled holder keeps whatever
        // an earlier bind put in it.
        val item = detailItems.getSafely(position)
        item?.let {
            baseDetailViewHolder.label.text = it.key

            // singleJson picks which of the two DevDebugUtils formatters produces the text.
            if (it.singleJson) {
                baseDetailViewHolder.jsonInfo.text = DevDebugUtils.jsonToCompactString(it.value)
            } else {
                baseDetailViewHolder.jsonInfo.text = DevDebugUtils.jsonToPrettyString(it.value)
            }

            // This runs on every bind, so a recycled holder is reset to this item's defaultShow
            // instead of keeping the previous row's toggled state.
            baseDetailViewHolder.expandImage.setExpanded(it.defaultShow, baseDetailViewHolder.jsonScroll)
            // Giving the scroll view its own listener makes it clickable, so taps on the JSON are
            // consumed there and do not reach the row toggle set below.
            baseDetailViewHolder.jsonScroll.setOnClickListener(NoopClickListener)
            // The listener is replaced on each bind and captures this holder, so it always toggles
            // the holder's current scroll view.
            baseDetailViewHolder.itemView.setOnClickListener {
                baseDetailViewHolder.expandImage.toggleExpanded(baseDetailViewHolder.jsonScroll)
            }
        }
    }

    override fun getItemCount(): Int = detailItems.size

    class BaseDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val expandImage: ExpandImageView = itemView.findViewById(
            DynamicR.getResId("eiv_base_detail_item", "id")
        )
        val label: TextView = itemView.findViewById(
            DynamicR.getResId("tv_base_detail_item_label", "id")
        )
        val jsonScroll: HorizontalScrollView = itemView.findViewById(
            DynamicR.getResId("hsv_base_detail_item_json", "id")
        )
        val jsonInfo: TextView = itemView.findViewById(
            DynamicR.getResId("tv_base_detail_item_json_info", "id")
        )
    }

    /**
     * A single stateless object serves as the listener for every row.
     */
    object NoopClickListener : View.OnClickListener {
        override fun onClick(view: View?) {}
    }
}
