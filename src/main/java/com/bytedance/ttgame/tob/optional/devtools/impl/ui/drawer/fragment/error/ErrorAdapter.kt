/*
 * Feeds the error list screen from the store's error LiveData. A permanent observer, registered
 * once when the singleton is first used, swaps in each new list and redraws all rows. Each row
 * shows the time, the type and a description, and a red dot marks unread entries. Clicks and long
 * clicks go to listeners bound to the row's position.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.error

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR

import android.arch.lifecycle.Observer
import android.support.v7.widget.RecyclerView
import jaldalix.optional.devtools.DevToolsLiveDataHub
import jaldalix.optional.devtools.ErrorInfo
import jaldalix.optional.devtools.ListAdapterBase
import jaldalix.optional.devtools.getSafely

object ErrorAdapter : ListAdapterBase<ErrorInfo, ErrorAdapter.ErrorViewHolder>() {

    /**
     * Null before the first update; getItemCount then reports 0.
     */
    private var errorInfoList: List<ErrorInfo>? = null

    init {
        // Registered once per process because the adapter is an object, and never removed.
        DevToolsLiveDataHub.getErrors.observeForever(object : Observer<List<ErrorInfo>> {
            override fun onChanged(errorInfoList: List<ErrorInfo>?) {
                updateErrorInfoList(errorInfoList)
            }
        })
    }

    /**
     * Unlike the crash list, there is no load listener here; every update simply redraws all rows.
     */
    private fun updateErrorInfoList(errorInfoList: List<ErrorInfo>?) {
        this.errorInfoList = errorInfoList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ErrorViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(DynamicR.getResId("osdk_item_devtools_fragment_error", "layout"), viewGroup, false)
        return ErrorViewHolder(view)
    }

    override fun onBindViewHolder(errorViewHolder: ErrorViewHolder, position: Int) {
        // Out-of-range positions yield null, and binding is skipped for them.
        val errorInfo = errorInfoList.getSafely(position)
        if (errorInfo != null) {
            // Both branches set visibility explicitly because holders are recycled; setting only
            // one state would carry a previous row's dot over to this row.
            if (errorInfo.hasRead) {
                errorViewHolder.getRedDotView().visibility = View.GONE
            } else {
                errorViewHolder.getRedDotView().visibility = View.VISIBLE
            }
            errorViewHolder.getTimeView().text = errorInfo.formatHappenTime()
            errorViewHolder.getTypeView().text = errorInfo.getErrorTypeName()
            // The has-read label is hidden on every row, so read state shows only through the red
            // dot.
            errorViewHolder.getHasReadView().visibility = View.GONE
            errorViewHolder.getReasonView().text = errorInfo.describe()
            // The position is captured at bind time and stays current because each update rebinds
            // every row.
            errorViewHolder.itemView.setOnClickListener(ErrorItemClickListener(position))
            errorViewHolder.itemView.setOnLongClickListener(ErrorItemLongClickListener(position))
        }
    }

    override fun getItemCount(): Int {
        return errorInfoList?.size ?: 0
    }

    private class ErrorItemClickListener(private val position: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            onItemClickTrigger(position, errorInfoList.getSafely(position))
        }
    }

    private class ErrorItemLongClickListener(private val position: Int) : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            return onItemLongClickTrigger(position, errorInfoList.getSafely(position))
        }
    }

    /**
     * Holds each row view, found once by resource name through DynamicR, in private fields exposed
     * through getters.
     */
    class ErrorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val redDotView: ImageView = itemView.findViewById(DynamicR.getResId("tv_fragment_error_red_dot", "id"))
        private val timeView: TextView = itemView.findViewById(DynamicR.getResId("tv_fragment_error_item_time", "id"))
        private val typeView: TextView = itemView.findViewById(DynamicR.getResId("tv_fragment_error_type", "id"))
        private val hasReadView: TextView = itemView.findViewById(DynamicR.getResId("tv_fragment_error_has_read", "id"))
        private val reasonView: TextView = itemView.findViewById(DynamicR.getResId("tv_fragment_error_item_reason", "id"))

        fun getRedDotView(): ImageView {
            return redDotView
        }

        fun getTimeView(): TextView {
            return timeView
        }

        fun getTypeView(): TextView {
            return typeView
        }

        fun getHasReadView(): TextView {
            return hasReadView
        }

        fun getReasonView(): TextView {
            return reasonView
        }
    }
}
