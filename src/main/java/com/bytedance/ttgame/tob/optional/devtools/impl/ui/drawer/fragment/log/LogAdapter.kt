/*
 * Feeds a RecyclerView with the recorded log entries. On first use, the singleton adapter
 * registers a nested observer on DevToolsLiveDataHub.getLogs, and each emitted list replaces the held
 * list and triggers a full rebind. Binding fills time, level, a level-dependent colour, an
 * optional remind marker and a tag-prefixed message, and attaches click handlers keyed by
 * position, with layouts and ids resolved by name through DynamicR.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.log

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bytedance.ttgame.tob.common.host.framework.alog.LogInfo
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR

import android.arch.lifecycle.Observer
import android.support.v7.widget.RecyclerView
import jaldalix.optional.devtools.ListAdapterBase
import jaldalix.optional.devtools.DevResources
import jaldalix.optional.devtools.DevToolsLiveDataHub
import jaldalix.optional.devtools.getSafely

internal object LogAdapter : ListAdapterBase<LogInfo, LogAdapter.LogViewHolder>() {

    // Keeps the adapter in sync with the recorded logs
    private object observer : Observer<List<LogInfo>> {
        override fun onChanged(list: List<LogInfo>?) {
            onLogInfoListChanged(list)
        }

        /**
         * Each emission is taken as the full log list, so the whole data set is invalidated rather
         * than individual rows.
         */
        private fun onLogInfoListChanged(list: List<LogInfo>?) {
            logInfoList = list
            notifyDataSetChanged()
        }
    }

    /**
     * Null until the first emission, a state that getItemCount reports as 0 rows.
     */
    private var logInfoList: List<LogInfo>? = null

    /**
     * Runs once, on first access of the singleton; observeForever keeps delivering updates with no
     * lifecycle owner.
     */
    init {
        DevToolsLiveDataHub.getLogs.observeForever(observer)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): LogViewHolder = LogViewHolder(
        LayoutInflater.from(viewGroup.context)
            .inflate(
                DynamicR.getResId("osdk_item_devtools_fragment_log", "layout"),
                viewGroup, false
            )
    )

    override fun onBindViewHolder(logViewHolder: LogViewHolder, position: Int) {
        // When no entry comes back for the position, the holder is left as a previous bind wrote
        // it.
        logInfoList.getSafely(position)?.let { logInfo ->
            logViewHolder.timeView.text = logInfo.timeString
            logViewHolder.levelView.text = logInfo.levelString
            // Only ERROR and WARN get their own colours; every other level, ASSERT included, uses
            // the info colour, and each branch sets one so a recycled holder never keeps an old
            // colour.
            when {
                logInfo.level == Log.ERROR -> {
                    logViewHolder.levelView.setTextColor(
                        DevResources.getColor(
                            DynamicR.getResId(
                                "osdk_color_devtools_fragment_log_item_level_error",
                                "color"
                            )
                        )
                    )
                }
                logInfo.level == Log.WARN -> {
                    logViewHolder.levelView.setTextColor(
                        DevResources.getColor(
                            DynamicR.getResId(
                                "osdk_color_devtools_fragment_log_item_level_warn",
                                "color"
                            )
                        )
                    )
                }
                else -> logViewHolder.levelView.setTextColor(
                    DevResources.getColor(
                        DynamicR.getResId(
                            "osdk_color_devtools_base_item_info_tips",
                            "color"
                        )
                    )
                )
            }

            // Both branches are needed because holders are recycled; without GONE a reused row
            // could show a stale marker.
            if (logInfo.isRemind) {
                logViewHolder.remindView.visibility = View.VISIBLE
            } else {
                logViewHolder.remindView.visibility = View.GONE
            }

            logViewHolder.messageView.text = logInfo.tag + ": " + logInfo.message

            // Listeners capture the bind-time position; every list change calls
            // notifyDataSetChanged, which rebinds visible rows and renews these positions.
            logViewHolder.itemView.setOnClickListener(LogItemClickListener(position))
            logViewHolder.itemView.setOnLongClickListener(LogItemLongClickListener(position))
        }
    }

    override fun getItemCount(): Int = logInfoList?.size ?: 0

    private class LogItemClickListener(private val position: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            onItemClickTrigger(position, logInfoList.getSafely(position))
        }
    }

    private class LogItemLongClickListener(private val position: Int) : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            return onItemLongClickTrigger(position, logInfoList.getSafely(position))
        }
    }

    class LogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeView: TextView =
            itemView.findViewById(DynamicR.getResId("tv_fragment_log_item_time", "id"))
        val levelView: TextView =
            itemView.findViewById(DynamicR.getResId("tv_fragment_log_item_level", "id"))
        val remindView: TextView =
            itemView.findViewById(DynamicR.getResId("tv_fragment_log_item_remind", "id"))
        val messageView: TextView =
            itemView.findViewById(DynamicR.getResId("tv_fragment_log_item_message", "id"))
    }
}
