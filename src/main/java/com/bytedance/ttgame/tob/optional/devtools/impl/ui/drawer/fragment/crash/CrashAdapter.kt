/*
 * Feeds the crash list screen from the store's crash LiveData. The singleton registers a permanent
 * observer when it is first used; each update replaces the held list and redraws every row, and
 * rows come from a layout resolved by name at runtime. One optional CrashLoadListener can be held
 * at a time. It fires right away when data already exists, or later when an update brings a
 * non-empty list, and it stays registered until clearCrashLoadListener is called.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.crash

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR

import android.arch.lifecycle.Observer
import android.support.v7.widget.RecyclerView
import jaldalix.optional.devtools.CrashInfo
import jaldalix.optional.devtools.DevToolsLiveDataHub
import jaldalix.optional.devtools.ListAdapterBase
import jaldalix.optional.devtools.DevResources
import jaldalix.optional.devtools.getSafely

object CrashAdapter : ListAdapterBase<CrashInfo, CrashAdapter.CrashViewHolder>() {

    /**
     * Null until the first store update; a null or empty list shows zero rows and makes
     * setCrashLoadListener defer the listener.
     */
    private var crashInfoList: List<CrashInfo>? = null
    private var crashLoadListener: CrashLoadListener? = null

    init {
        // Because the adapter is an object, this runs once on first use and the observer is never
        // removed, so updates keep arriving for the life of the process.
        DevToolsLiveDataHub.getCrashes.observeForever(object : Observer<List<CrashInfo>> {
            override fun onChanged(crashInfoList: List<CrashInfo>?) {
                updateCrashInfoList(crashInfoList)
            }
        })
    }

    // Notifies at once if crashes are already loaded, otherwise keeps the listener for the next non-empty update.
    fun setCrashLoadListener(listener: CrashLoadListener) {
        if (crashInfoList.isNullOrEmpty()) {
            crashLoadListener = listener
        } else {
            listener.onCrashesLoaded()
        }
    }

    fun clearCrashLoadListener() {
        crashLoadListener = null
    }

    /**
     * Replaces the whole list and redraws every row instead of diffing. The listener is called
     * only for a non-empty list and is not cleared afterwards, so each later non-empty update
     * calls it again.
     */
    private fun updateCrashInfoList(crashInfoList: List<CrashInfo>?) {
        this.crashInfoList = crashInfoList
        notifyDataSetChanged()
        if (!this.crashInfoList.isNullOrEmpty()) {
            crashLoadListener?.onCrashesLoaded()
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CrashViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(DynamicR.getResId("osdk_item_devtools_fragment_crash", "layout"), viewGroup, false)
        return CrashViewHolder(view)
    }

    override fun onBindViewHolder(crashViewHolder: CrashViewHolder, position: Int) {
        // Positions outside the list yield null here, and the row is then left untouched.
        val crashInfo = crashInfoList.getSafely(position)
        if (crashInfo != null) {
            crashViewHolder.timeView.text = crashInfo.getHappenTimeText()
            crashViewHolder.threadView.text = crashInfo.threadName
            crashViewHolder.infoView.text = crashInfo.getSummaryLine()
            // The second argument matches the label prefix length: 原因, the colon and two spaces
            // make 5 characters, and 解决方法 with the colon and two spaces make 7 on the next line.
            crashViewHolder.reasonView.text = DevResources.buildBoldText("原因:  " + crashInfo.category, 5)
            crashViewHolder.solutionView.text = DevResources.buildBoldText("解决方法:  " + crashInfo.solution, 7)
            // Both listeners capture the position at bind time; notifyDataSetChanged rebinds every
            // row on each update, which keeps those positions in step with the list.
            crashViewHolder.itemView.setOnClickListener(CrashItemClickListener(position))
            crashViewHolder.itemView.setOnLongClickListener(CrashItemLongClickListener(position))
        }
    }

    override fun getItemCount(): Int {
        return crashInfoList?.size ?: 0
    }

    private class CrashItemClickListener(private val position: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            onItemClickTrigger(position, crashInfoList.getSafely(position))
        }
    }

    private class CrashItemLongClickListener(private val position: Int) : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            return onItemLongClickTrigger(position, crashInfoList.getSafely(position))
        }
    }

    /**
     * Resolves each view id by resource name once per holder, so binding does not repeat
     * findViewById calls.
     */
    class CrashViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeView: TextView = itemView.findViewById(DynamicR.getResId("tv_fragment_crash_item_time", "id"))
        val threadView: TextView = itemView.findViewById(DynamicR.getResId("tv_fragment_crash_thread", "id"))
        val infoView: TextView = itemView.findViewById(DynamicR.getResId("tv_fragment_crash_item_info", "id"))
        val reasonView: TextView = itemView.findViewById(DynamicR.getResId("tv_fragment_crash_item_reason", "id"))
        val solutionView: TextView = itemView.findViewById(DynamicR.getResId("tv_fragment_crash_item_solution", "id"))
    }

    interface CrashLoadListener {
        fun onCrashesLoaded()
    }
}
