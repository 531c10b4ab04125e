/*
 * Binds a nullable list of CheckItem entries to expandable rows of a RecyclerView. Each row shows
 * key, value and a coloured status, plus a detail panel whose reason, solution and description
 * sections appear only when non-empty. All view and layout ids are looked up by name through
 * DynamicR at runtime. Whether a row is expanded is kept in the item's isExpanded, so a recycled
 * holder gets back the right state on rebind. setItemList only swaps the reference and calls no
 * notify method itself.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.TextView

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.imageview.ExpandImageView

import jaldalix.android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import jaldalix.optional.devtools.CheckItem
import jaldalix.optional.devtools.ListAdapterBase
import jaldalix.optional.devtools.SettingsManager
import jaldalix.optional.devtools.DevResources
import jaldalix.optional.devtools.getSafely

class SettingsEntityItemAdapter(
    itemList: List<CheckItem>?
) : ListAdapterBase<CheckItem, SettingsEntityItemAdapter.EntityViewHolder>() {

    /**
     * Does nothing on click, but registering it makes a view clickable, so taps on that view stop
     * there instead of reaching the row.
     */
    private class NoOpClickListener : View.OnClickListener {

        override fun onClick(view: View?) {
            // Nothing to do.
        }

        companion object {
            /**
             * Holds no state, so one instance is shared by every row.
             */
            val NO_OP = NoOpClickListener()
        }
    }

    private class DetailLongClickListener(private val item: CheckItem) : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            item.copyToClipboard()
            return true
        }
    }

    /**
     * Looks up each child view once per inflated row, so binding does no lookups.
     */
    class EntityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val expandImage: ExpandImageView =
            itemView.findViewById(DynamicR.getResId("eiv_settings_entity_expand", "id"))
        val keyText: TextView =
            itemView.findViewById(DynamicR.getResId("tv_settings_entity_key", "id"))
        val valueText: TextView =
            itemView.findViewById(DynamicR.getResId("tv_settings_entity_value", "id"))
        val statusText: TextView =
            itemView.findViewById(DynamicR.getResId("tv_settings_entity_status", "id"))

        /**
         * The collapsible panel that ExpandImageView shows or hides.
         */
        val detailLayout: ConstraintLayout =
            itemView.findViewById(DynamicR.getResId("cl_settings_entity_item_detail", "id"))
        val messageLabel: TextView =
            itemView.findViewById(DynamicR.getResId("tv_settings_entity_item_message_label", "id"))
        val messageInfo: TextView =
            itemView.findViewById(DynamicR.getResId("tv_settings_entity_item_message_info", "id"))
        val solutionLabel: TextView =
            itemView.findViewById(DynamicR.getResId("tv_settings_entity_item_solution_label", "id"))
        val solutionInfo: TextView =
            itemView.findViewById(DynamicR.getResId("tv_settings_entity_item_solution_info", "id"))
        val descLabel: TextView =
            itemView.findViewById(DynamicR.getResId("tv_settings_entity_item_desc_label", "id"))
        val descScroll: HorizontalScrollView =
            itemView.findViewById(DynamicR.getResId("hsv_settings_entity_item_desc_info", "id"))
        val descInfo: TextView =
            itemView.findViewById(DynamicR.getResId("tv_settings_entity_item_desc_info", "id"))
    }

    /**
     * Null counts as an empty list: getItemCount returns 0 for it.
     */
    private var itemList: List<CheckItem>? = itemList

    fun setItemList(itemList: List<CheckItem>?) {
        this.itemList = itemList
    }

    /**
     * attachToRoot is false so the parent supplies layout params, while RecyclerView attaches the
     * view itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): EntityViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(
            DynamicR.getResId("osdk_item_devtools_fragment_settings_entity", "layout"),
            viewGroup,
            false
        )
        return EntityViewHolder(view)
    }

    override fun onBindViewHolder(entityViewHolder: EntityViewHolder, position: Int) {
        // If getSafely yields null, binding stops and the holder keeps its previous contents.
        val item: CheckItem = getSafely(itemList, position) ?: return

        // Sets the state without animation so a recycled holder shows the item's stored state at
        // once.
        entityViewHolder.expandImage.setExpanded(item.isExpanded(), entityViewHolder.detailLayout)

        /** Set the expand_image visible when has content. */
        if (item.hasContent()) {
            entityViewHolder.expandImage.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so key text lines up across rows.
            entityViewHolder.expandImage.visibility = View.INVISIBLE
        }

        entityViewHolder.keyText.text = item.key
        entityViewHolder.valueText.text = item.value
        entityViewHolder.statusText.text = item.status
        entityViewHolder.statusText.setTextColor(
            DevResources.getColor(SettingsManager.getStatusColor(item.status))
        )

        val reason = item.reason

        // Both branches set visibility because holders are recycled; a GONE left by an earlier
        // item would otherwise stick. For example, an empty reason with solution "x" shows only
        // the solution pair.
        if (reason.isEmpty()) {
            entityViewHolder.messageLabel.visibility = View.GONE
            entityViewHolder.messageInfo.visibility = View.GONE
        } else {
            entityViewHolder.messageLabel.visibility = View.VISIBLE
            entityViewHolder.messageInfo.visibility = View.VISIBLE
            entityViewHolder.messageInfo.text = item.reason
        }

        val solution = item.solution

        if (solution.isEmpty()) {
            entityViewHolder.solutionLabel.visibility = View.GONE
            entityViewHolder.solutionInfo.visibility = View.GONE
        } else {
            entityViewHolder.solutionLabel.visibility = View.VISIBLE
            entityViewHolder.solutionInfo.visibility = View.VISIBLE
            entityViewHolder.solutionInfo.text = item.solution
        }

        val desc = item.desc

        if (desc.isEmpty()) {
            entityViewHolder.descLabel.visibility = View.GONE
            entityViewHolder.descScroll.visibility = View.GONE
        } else {
            entityViewHolder.descLabel.visibility = View.VISIBLE
            entityViewHolder.descScroll.visibility = View.VISIBLE
            entityViewHolder.descInfo.text = item.desc
        }

        // Intercept click from the direct content.
        entityViewHolder.detailLayout.setOnClickListener(NoOpClickListener.NO_OP)
        // The panel's own long-click listener takes long presses on it ahead of the row's copy
        // handler.
        entityViewHolder.detailLayout.setOnLongClickListener(DetailLongClickListener(item))

        // No matter which view giving the click event, expand the entire item.
        entityViewHolder.itemView.setOnClickListener {
            // The position is captured at bind time. If the list was replaced by a shorter one
            // without a rebind (3 items down to 1, tapping captured position 2), the tap is
            // dropped.
            if (position !in 0 until itemCount) {
                return@setOnClickListener
            }
            // Flips isExpanded, then animates the panel to the new value.
            item.toggle()
            entityViewHolder.expandImage.setExpandedAnimated(
                item.isExpanded(),
                entityViewHolder.detailLayout
            )
            // When an item is clicked, the listener will be triggered.
            onItemClickTrigger(position, getSafely(itemList, position))
        }
        entityViewHolder.itemView.setOnLongClickListener {
            if (position !in 0 until itemCount) {
                // Returning false leaves the long press unconsumed; returning true below consumes
                // it.
                false
            } else {
                item.copyToClipboard()
                // When an item is long-clicked, the listener will be triggered.
                onItemLongClickTrigger(position, getSafely(itemList, position))
                true
            }
        }
    }

    override fun getItemCount(): Int {
        return itemList?.size ?: 0
    }
}
