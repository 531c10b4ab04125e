/*
 * Groups necessary dev functions under the necessary methods of registered services and shows each
 * group as an expandable row with a nested function list. The group list is built once at first
 * use. After that, the object observes the shared function list forever and regroups on every
 * change. Each refresh empties all groups and routes every necessary function to the group whose
 * name equals its serviceMethod, or else to the trailing catch-all group. Nested lists appear only
 * after setActivity has supplied a live activity.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.function

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.imageview.ExpandImageView

import android.arch.lifecycle.Observer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import jaldalix.optional.devtools.FunctionInfo
import jaldalix.optional.devtools.ListAdapterBase
import jaldalix.optional.devtools.FunctionInfoManager
import jaldalix.optional.devtools.DevToolsLiveDataHub
import jaldalix.optional.devtools.GameServiceRegistry
import jaldalix.optional.devtools.getSafely

import java.lang.ref.WeakReference

object FunctionNecessaryAdapter : ListAdapterBase<FunctionInfo, FunctionNecessaryAdapter.CompViewHolder>() {

    /**
     * Label of the catch-all group; addCompElse finds that group by comparing against this value.
     */
    private const val ELSE_COMP_NECESSARY = "其他模块"

    /**
     * Built once in init; the groups and their order stay fixed, only their contents change.
     */
    private val dataList: MutableList<NecessaryData>

    /**
     * Held weakly so the singleton does not keep a finished activity alive; null until setActivity
     * runs.
     */
    private var activityRef: WeakReference<Activity>? = null

    init {
        val serviceList = FunctionInfoManager.getServiceNames()
        dataList = mutableListOf<NecessaryData>().also {
            // Example: a necessary method "Pay.init" is kept only when "Pay" is among the registered
            // service names.
            for (necessaryService in GameServiceRegistry.necessaryMethodNames) {
                // 只保留所属服务已注册的必要方法
                val prefix = necessaryService.split(".")[0]
                if (serviceList.contains(prefix)) {
                    it.add(NecessaryData(necessaryService))
                }
            }
            // Appended last, so the catch-all row is always the final item.
            it.add(NecessaryData(ELSE_COMP_NECESSARY))
        }

        // Never removed, so every emission, including null, triggers a full regroup for as long as
        // the object lives.
        DevToolsLiveDataHub.getFunctions.observeForever(object : Observer<List<FunctionInfo>?> {
            override fun onChanged(functionInfoList: List<FunctionInfo>?) {
                onFunctionListChanged(functionInfoList)
            }

            private fun onFunctionListChanged(functionInfoList: List<FunctionInfo>?) {
                refreshDataList(functionInfoList)
            }
        })
    }

    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    private fun refreshDataList(functionInfoList: List<FunctionInfo>?) {
        resetDataList()
        // A null or empty list leaves every group cleared, and the notify below still runs.
        functionInfoList?.takeIf { it.isNotEmpty() }?.apply {
            for (functionInfo in this) {
                if (!functionInfo.necessary) continue
                var find = false
                for (necessaryData in dataList) {
                    // The non-short-circuit or offers the function to every group, so it joins
                    // each group whose name matches, not just the first.
                    find = find or necessaryData.tryAdd(functionInfo)
                }
                if (!find) {
                    addCompElse(functionInfo)
                }
            }
        }
        notifyDataSetChanged()
    }

    private fun resetDataList() {
        // Only contents are cleared; each group's expanded flag survives the refresh.
        for (necessaryData in dataList) {
            necessaryData.clearFunctionInfoList()
        }
    }

    private fun addCompElse(functionInfo: FunctionInfo) {
        for (necessaryData in dataList) {
            if (necessaryData.serviceAndMethod == ELSE_COMP_NECESSARY) {
                necessaryData.addFunctionInfo(functionInfo)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CompViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(
            DynamicR.getResId("osdk_item_devtools_fragment_function_by_comp", "layout"),
            viewGroup,
            false
        )
        return CompViewHolder(view)
    }

    override fun onBindViewHolder(neceViewHolder: CompViewHolder, position: Int) {
        dataList.getSafely(position)?.let { compData ->
            neceViewHolder.expandImage.setExpanded(compData.isExpanded(), neceViewHolder.compRecyclerView)
            neceViewHolder.compName.text = compData.serviceAndMethod
            neceViewHolder.countText.text = compData.getFunctionInfoList().size.toString()
            // Without a live activity, the nested list gets no new adapter or layout manager.
            activityRef?.get()?.apply {
                val linearLayoutManager = LinearLayoutManager(this)
                linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                // The adapter receives the group's backing list itself, which later refreshes
                // clear and refill.
                val adapter = FunctionAdapter(compData.getFunctionInfoList())
                adapter.setItemClickListener(FunctionNecessaryItemClickListener())
                adapter.setItemLongClickListener(FunctionNecessaryItemLongClickListener())
                neceViewHolder.compRecyclerView.isNestedScrollingEnabled = false
                neceViewHolder.compRecyclerView.layoutManager = linearLayoutManager
                neceViewHolder.compRecyclerView.adapter = adapter
            }
            neceViewHolder.itemView.setOnClickListener(
                FunctionNecessaryClickListener(
                    position,
                    compData,
                    neceViewHolder
                )
            )

            // Returns false, so the row does not consume the long press.
            neceViewHolder.itemView.setOnLongClickListener(UnconsumedLongClickListener)
        }
    }

    override fun getItemCount(): Int = dataList.size

    class CompViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val expandImage: ExpandImageView = itemView.findViewById(DynamicR.getResId("eiv_function_comp_item_expand", "id"))
        val compName: TextView = itemView.findViewById(DynamicR.getResId("tv_function_comp_item_comp", "id"))
        val countText: TextView = itemView.findViewById(DynamicR.getResId("tv_function_comp_item_count", "id"))
        val compRecyclerView: RecyclerView = itemView.findViewById(DynamicR.getResId("rv_function_comp_item", "id"))
    }

    class NecessaryData(val serviceAndMethod: String) {
        private var expanded = false
        private val functionInfos: MutableList<FunctionInfo> = mutableListOf()

        fun getFunctionInfoList(): List<FunctionInfo> = functionInfos

        fun isExpanded(): Boolean = expanded

        fun toggleExpanded() {
            expanded = !expanded
        }

        fun clearFunctionInfoList() {
            functionInfos.clear()
        }

        /**
         * Matches only on exact equality of serviceMethod with the group name and reports whether
         * it added the function.
         */
        fun tryAdd(functionInfo: FunctionInfo): Boolean {
            if (functionInfo.serviceMethod != serviceAndMethod) return false
            addFunctionInfo(functionInfo)
            return true
        }

        fun addFunctionInfo(functionInfo: FunctionInfo) {
            functionInfos.add(functionInfo)
        }
    }
}
