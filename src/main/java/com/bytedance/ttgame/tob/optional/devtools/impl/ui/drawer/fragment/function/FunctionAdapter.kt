/*
 * Renders function call records as rows, in one of two modes chosen by InstanceType. The shared
 * defaultAdapter is built with DEFAULT_INSTANCE, so its init subscribes to
 * DevToolsLiveDataHub.getFunctions and replaces functionInfoList on every change with a full
 * refresh. Other instances show only the list passed to the constructor. The mode also picks the
 * row background and whether the component column shows compDisplay or compValue. Clicks and long
 * clicks pass the bound position and its item to the base class triggers.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.function

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import android.arch.lifecycle.Observer
import jaldalix.android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import jaldalix.optional.devtools.DevToolsLiveDataHub
import jaldalix.optional.devtools.DevResources
import jaldalix.optional.devtools.FunctionInfo
import jaldalix.optional.devtools.ListAdapterBase
import jaldalix.optional.devtools.getSafely

/**
 * functionInfos sets the starting list in both modes; in DEFAULT_INSTANCE mode each observer
 * callback later replaces it.
 */
internal class FunctionAdapter(
    functionInfos: List<FunctionInfo>? = null,
    private val instanceType: InstanceType = InstanceType.NEW_INSTANCE
) : ListAdapterBase<FunctionInfo, FunctionAdapter.FunctionViewHolder>() {

    enum class InstanceType {
        DEFAULT_INSTANCE,//默认全局唯一的实例(被缓存到内存中)
        NEW_INSTANCE//专用新实例(不会被缓存到内存中,不需要添加 DataStore 的监听)
    }

    private var functionInfoList: List<FunctionInfo>? = null

    init {
        functionInfoList = functionInfos
        // Only the default mode subscribes, so a NEW_INSTANCE adapter never changes its list after
        // it is constructed.
        if (this.instanceType == InstanceType.DEFAULT_INSTANCE) {
            DevToolsLiveDataHub.getFunctions.observeForever(object :
                Observer<List<FunctionInfo>> {
                override fun onChanged(it: List<FunctionInfo>?) {
                    updateFunctionInfoList(it)
                }

                private fun updateFunctionInfoList(it: List<FunctionInfo>?) {
                    functionInfoList = it
                    notifyDataSetChanged()
                }
            })
        }
    }

    internal class FunctionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemLayout: ConstraintLayout
        val timeView: TextView
        val compView: TextView
        val necessaryView: TextView
        val statusView: TextView
        val infoView: TextView
        val reasonView: TextView
        val solutionView: TextView

        init {
            itemLayout = itemView.findViewById(DynamicR.getResId("cl_fragment_function_item", "id"))
            timeView = itemView.findViewById(DynamicR.getResId("tv_fragment_function_item_time", "id"))
            compView = itemView.findViewById(DynamicR.getResId("tv_fragment_function_item_comp", "id"))
            necessaryView = itemView.findViewById(DynamicR.getResId("tv_fragment_function_item_necessary", "id"))
            statusView = itemView.findViewById(DynamicR.getResId("tv_fragment_function_item_status", "id"))
            infoView = itemView.findViewById(DynamicR.getResId("tv_fragment_function_item_info", "id"))
            reasonView = itemView.findViewById(DynamicR.getResId("tv_fragment_function_item_reason", "id"))
            solutionView = itemView.findViewById(DynamicR.getResId("tv_fragment_function_item_solution", "id"))
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): FunctionViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val itemView = inflater
            .inflate(
                DynamicR.getResId("osdk_item_devtools_fragment_function", "layout"),
                viewGroup,
                false
            )
        return FunctionViewHolder(itemView)
    }

    /**
     * Every field of the row is written on each bind, because holders are reused between
     * positions.
     */
    override fun onBindViewHolder(functionViewHolder: FunctionViewHolder, position: Int) {
        functionInfoList.getSafely(position)?.let { functionInfo ->
            //背景
            if (instanceType == InstanceType.DEFAULT_INSTANCE) {
                // If the drawable lookup returns null, the background is left alone and a reused
                // row keeps its earlier one.
                DevResources.getDrawable(DynamicR.getResId("osdk_shape_devtools_base_item_bg", "drawable"))?.let {
                    functionViewHolder.itemLayout.background = it
                }
            } else {
                DevResources.getDrawable(DynamicR.getResId("osdk_shape_devtools_base_item_bg_white", "drawable"))?.let {
                    functionViewHolder.itemLayout.background = it
                }
            }

            //时间
            functionViewHolder.timeView.text = functionInfo.happenTimeText

            //组件
            if (instanceType == InstanceType.DEFAULT_INSTANCE) {
                functionViewHolder.compView.text = functionInfo.compDisplay
            } else {
                functionViewHolder.compView.text = functionInfo.compValue
            }

            //是否必接
            if (functionInfo.necessary) {
                functionViewHolder.necessaryView.text = "[必接]"
                functionViewHolder.necessaryView.setTextColor(
                    DevResources.getColor(DynamicR.getResId("osdk_color_devtools_function_necessary", "color"))
                )
            } else {
                functionViewHolder.necessaryView.text = "[可选]"
                functionViewHolder.necessaryView.setTextColor(
                    DevResources.getColor(DynamicR.getResId("osdk_color_devtools_function_not_necessary", "color"))
                )
            }

            //成功失败
            functionViewHolder.statusView.text = "[${functionInfo.statusText}]"
            // The colour comes straight from the record's statusColorRes, unlike the necessary
            // label, whose two colours are fixed here; the status text is wrapped in brackets, so
            // a statusText of X shows as [X].
            functionViewHolder.statusView.setTextColor(
                DevResources.getColor(functionInfo.statusColorRes())
            )

            //调用信息
            functionViewHolder.infoView.text = functionInfo.fullMethodName

            //原因
            functionViewHolder.reasonView.text =
                DevResources.buildTwoColorText(
                    "接口调用结果:  " + functionInfo.errorCode + " -- " + functionInfo.errorMsg,
                    0,
                    DynamicR.getResId("osdk_color_devtools_base_bold_color", "color"),
                    DynamicR.getResId("osdk_color_devtools_base_text_color", "color")
                )

            //解决方案
            val solution = functionInfo.solution
            // VISIBLE is set back explicitly because a reused holder may have been hidden by an
            // earlier row with an empty solution.
            if (solution.isEmpty()) {
                functionViewHolder.solutionView.visibility = View.GONE
            } else {
                functionViewHolder.solutionView.visibility = View.VISIBLE
                functionViewHolder.solutionView.text =
                    DevResources.buildTwoColorText("处理建议:  " + functionInfo.solution, 0, DynamicR.getResId("osdk_color_devtools_base_bold_color", "color"), DynamicR.getResId("osdk_color_devtools_base_text_color", "color"))
            }

            functionViewHolder.itemView.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View) {
                    // position is the bind argument held by this listener, so the range check
                    // drops clicks once the list has shrunk below it; for example, a row bound at
                    // 4 is ignored when itemCount is 3.
                    if (position in 0 until itemCount) {
                        onItemClickTrigger(
                            position,
                            functionInfoList.getSafely(position)
                        )
                    }
                }
            })
            functionViewHolder.itemView.setOnLongClickListener(object :
                View.OnLongClickListener {
                override fun onLongClick(view: View): Boolean {
                    if (position in 0 until itemCount) {
                        return onItemLongClickTrigger(
                            position,
                            functionInfoList.getSafely(position)
                        )
                    }
                    // Long clicks outside the range are reported as not handled.
                    return false
                }
            })
        }
    }

    override fun getItemCount(): Int {
        // A null list, as in the default adapter before any update, counts as zero rows.
        return functionInfoList?.size ?: 0
    }

    companion object {
        /**
         * Created once, when the companion object is first initialized, with no starting list;
         * defaultAdapter returns this same instance on every access.
         */
        private val DEFAULT_ADAPTER = FunctionAdapter(
            null,
            InstanceType.DEFAULT_INSTANCE
        )

        val defaultAdapter: FunctionAdapter
            get() = DEFAULT_ADAPTER
    }
}
