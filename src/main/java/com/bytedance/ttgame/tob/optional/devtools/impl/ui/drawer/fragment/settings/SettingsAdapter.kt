/*
 * Shows each settings entity as a row in a single shared list adapter, with a title, a status
 * coloured from the status value, a copy button and a nested list of that entity's filtered items.
 * Data arrives only through SettingsUpdateObserver. The adapter subscribes it when this object is
 * first used, and it replaces settingsList and redraws every row. setActivity must be called
 * before rows bind, or the nested lists get no adapter.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.settings

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.imageview.ExpandImageView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import jaldalix.optional.devtools.ListAdapterBase
import jaldalix.optional.devtools.CheckPage
import jaldalix.optional.devtools.DevToolsLiveDataHub
import jaldalix.optional.devtools.SettingsManager
import jaldalix.optional.devtools.DevResources
import jaldalix.optional.devtools.getSafely
import java.lang.ref.WeakReference

object SettingsAdapter : ListAdapterBase<CheckPage, SettingsAdapter.SettingsViewHolder>() {

    /**
     * A weak reference, so this app-lifetime object does not keep the Activity from being
     * garbage-collected.
     */
    private var activityRef: WeakReference<Activity>? = null

    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    /**
     * Stays null until the first update arrives, and getItemCount then reports 0.
     */
    internal var settingsList: List<CheckPage>? = null

    /**
     * Runs once, on first access to this object; observeForever has no lifecycle owner and the
     * observer is never removed here.
     */
    init {
        // Refresh the list whenever the settings change.
        DevToolsLiveDataHub.getSettings.observeForever(SettingsUpdateObserver)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SettingsViewHolder {
        // The layout id is resolved by name at runtime; attachToRoot is false because RecyclerView
        // attaches the row itself.
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(
                DynamicR.getResId("osdk_item_devtools_fragment_settings", "layout"),
                viewGroup,
                false
            )
        return SettingsViewHolder(
            view
        )
    }

    override fun onBindViewHolder(settingsViewHolder: SettingsViewHolder, position: Int) {
        // When no entity comes back for this position, the holder is left with whatever it last
        // showed.
        val settingsEntity = settingsList.getSafely(position) ?: return

        settingsViewHolder.expandImageView.setExpanded(
            settingsEntity.isExpanded(),
            settingsViewHolder.itemRecyclerView
        )
        settingsViewHolder.titleView.text = settingsEntity.title
        settingsViewHolder.statusView.text = settingsEntity.getStatus()
        settingsViewHolder.statusView.setTextColor(
            DevResources.getColor(
                SettingsManager.getStatusColor(
                    settingsEntity.getStatus()
                )
            )
        )
        settingsViewHolder.copyView.setOnClickListener(CopyClickListener(settingsEntity))


        // With no Activity set, or one already collected, the nested list keeps its previous
        // layout manager and adapter.
        activityRef?.get()?.let {
            val layoutManager = LinearLayoutManager(it)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            val adapter = SettingsEntityItemAdapter(
                settingsEntity.filteredItems
            )
            // Disabling nested scrolling lets the inner list move with the outer one instead of
            // scrolling on its own.
            settingsViewHolder.itemRecyclerView.isNestedScrollingEnabled = false
            settingsViewHolder.itemRecyclerView.layoutManager = layoutManager
            settingsViewHolder.itemRecyclerView.adapter = adapter
        }

        // The position is captured at bind time, so it is only current until the next full refresh
        // re-binds the row.
        settingsViewHolder.itemView.setOnClickListener(
            ItemClickListener(
                position,
                settingsEntity,
                settingsViewHolder
            )
        )
        settingsViewHolder.itemView.setOnLongClickListener(ItemLongClickListener(position))
    }

    override fun getItemCount(): Int {
        return settingsList?.size ?: 0
    }

    private class ItemClickListener(
        private val position: Int,
        private val settingsEntity: CheckPage,
        private val settingsViewHolder: SettingsViewHolder
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            settingsEntity.toggleExpanded()
            settingsViewHolder.expandImageView.setExpandedAnimated(
                settingsEntity.isExpanded(),
                settingsViewHolder.itemRecyclerView
            )
            onItemClickTrigger(position, settingsEntity)
        }
    }

    private class ItemLongClickListener(private val position: Int) : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            return onItemLongClickTrigger(position, settingsList.getSafely(position))
        }
    }

    /**
     * Each view is looked up once per holder by a runtime-resolved id, then reused on every bind.
     */
    class SettingsViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val expandImageView: ExpandImageView = itemView.findViewById(
            DynamicR.getResId("eiv_settings_item_expand", "id")
        )
        val titleView: TextView =
            itemView.findViewById(DynamicR.getResId("tv_settings_item_title", "id"))
        val statusView: TextView =
            itemView.findViewById(DynamicR.getResId("tv_settings_item_status", "id"))
        val copyView: ImageView =
            itemView.findViewById(DynamicR.getResId("iv_settings_item_copy", "id"))
        val itemRecyclerView: RecyclerView =
            itemView.findViewById(DynamicR.getResId("rv_settings_item", "id"))
    }
}
