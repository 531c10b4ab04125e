/*
 * Groups devtools function entries by component for a collapsible list. One group exists per
 * catalog component, with a catch-all group at the end, and all groups are refilled whenever
 * DevToolsLiveDataHub.getFunctions emits. A function joins every group whose label equals its
 * compValue, or the catch-all group when none matches. Binding shows each group's title and count,
 * and fills a nested FunctionAdapter list once an activity has been supplied through setActivity.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.function

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.imageview.ExpandImageView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import jaldalix.optional.devtools.FunctionInfoManager
import jaldalix.optional.devtools.DevToolsLiveDataHub
import jaldalix.optional.devtools.FunctionInfo
import jaldalix.optional.devtools.ListAdapterBase
import jaldalix.optional.devtools.getSafely
import java.lang.ref.WeakReference

internal object FunctionCompAdapter : ListAdapterBase<FunctionInfo, FunctionCompAdapter.CompViewHolder>() {

    /**
     * Built once in init in catalog order with the catch-all group last; refreshes change only
     * each group's functions, never the groups themselves.
     */
    private val dataList: MutableList<CompData> = mutableListOf()

    /**
     * Held weakly so this object does not keep the activity alive; while it is unset or cleared,
     * binding skips the nested list.
     */
    private var activityRef: WeakReference<Activity>? = null

    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    init {
        val compsList = FunctionInfoManager.getComponentPairs().toMutableList()
        // The empty key makes displayTitle show only the label.
        compsList.add("" to FunctionInfoManager.OTHER_MODULES)
        compsList.forEach {
            dataList.add(CompData(it.first, it.second))
        }

        // Every emission, including null, rebuilds all groups from scratch and redraws the whole
        // list.
        DevToolsLiveDataHub.getFunctions.observeForever {
            refreshDataList(it)
        }
    }

    private fun refreshDataList(functionInfoList: List<FunctionInfo>?) {
        resetDataList()

        // A null or empty list leaves every group empty but still notifies the view.
        if (!functionInfoList.isNullOrEmpty()) {
            for (functionInfo in functionInfoList) {
                var hasAdded = false
                // Every component gets the chance to take the function, not only the first match
                for (compData in dataList) {
                    hasAdded = hasAdded or compData.tryAddFunctionInfo(functionInfo)
                }
                if (!hasAdded) {
                    addCompElse(functionInfo)
                }
            }
        }

        notifyDataSetChanged()
    }

    private fun resetDataList() {
        for (compData in dataList) {
            compData.clearFunctionInfos()
        }
    }

    /**
     * Matches by label, so the function goes to every group carrying the catch-all label,
     * including the one added in init.
     */
    private fun addCompElse(functionInfo: FunctionInfo) {
        for (compData in dataList) {
            if (compData.compValue == FunctionInfoManager.OTHER_MODULES) {
                compData.addFunctionInfo(functionInfo)
            }
        }
    }

    class CompViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val expandView =
            itemView.findViewById<ExpandImageView>(DynamicR.getResId("eiv_function_comp_item_expand", "id"))
        val compView =
            itemView.findViewById<TextView>(DynamicR.getResId("tv_function_comp_item_comp", "id"))
        val countView =
            itemView.findViewById<TextView>(DynamicR.getResId("tv_function_comp_item_count", "id"))
        val componentList =
            itemView.findViewById<RecyclerView>(DynamicR.getResId("rv_function_comp_item", "id"))
    }

    class CompData(private val compKey: String, val compValue: String) {

        /**
         * Kept on the group rather than the holder, so the state survives refreshes and rebinding.
         */
        var expanded = false

        val functionInfoList: MutableList<FunctionInfo> = mutableListOf()

        /**
         * For example, key "a" and label "Tools" give "Tools(a)", and an empty key gives "Tools".
         */
        val displayTitle: String
            get() = if (compKey.isNotEmpty()) "$compValue($compKey)" else compValue

        fun toggleExpanded() {
            expanded = !expanded
        }

        fun clearFunctionInfos() {
            functionInfoList.clear()
        }

        /**
         * Matches on label alone, so groups that share a label each take the same function.
         */
        fun tryAddFunctionInfo(functionInfo: FunctionInfo): Boolean {
            if (functionInfo.compValue != compValue) {
                return false
            }
            addFunctionInfo(functionInfo)
            return true
        }

        fun addFunctionInfo(functionInfo: FunctionInfo) {
            functionInfoList += functionInfo
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CompViewHolder {
        return CompViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                DynamicR.getResId(
                    "osdk_item_devtools_fragment_function_by_comp",
                    "layout"
                ), viewGroup, false
            )
        )
    }

    override fun onBindViewHolder(compViewHolder: CompViewHolder, position: Int) {
        // If no group is found at this position, binding stops and the holder is left as it was.
        val compData = dataList.getSafely(position) ?: return

        compViewHolder.expandView.setExpanded(
            compData.expanded,
            compViewHolder.componentList
        )
        compViewHolder.compView.text = compData.displayTitle
        compViewHolder.countView.text = compData.functionInfoList.size.toString()
        // A new layout manager and adapter over this group's list are built on every bind.
        activityRef?.get()?.let { activity ->
            val linearLayoutManager = LinearLayoutManager(activity)
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

            val adapter = FunctionAdapter(compData.functionInfoList).apply {
                setItemClickListener(FunctionCompItemClickListener())
                setItemLongClickListener(FunctionCompItemLongClickListener())
            }
            compViewHolder.componentList.apply {
                isNestedScrollingEnabled = false
                layoutManager = linearLayoutManager
                this.adapter = adapter
            }
        }
        // Captures the position and group at bind time, so it is replaced on every bind.
        compViewHolder.itemView.setOnClickListener(
            FunctionCompClickListener(
                position,
                compData,
                compViewHolder
            )
        )
        // Returns false, so a long press on the header is not consumed.
        compViewHolder.itemView.setOnLongClickListener(NoOpLongClickListener)
    }

    /**
     * Counts groups, not functions, so the count stays fixed after init.
     */
    override fun getItemCount(): Int = dataList.size
}
