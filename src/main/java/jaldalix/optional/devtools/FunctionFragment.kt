/*
 * Builds the devtools "function" page, which has drop menus and buttons over a RecyclerView of
 * recorded interface calls. Every menu reads its items and current choice from FunctionInfoManager
 * and writes the new choice back to it. onViewCreated binds the menus first and then the list. The
 * list registers a view-type listener that swaps the adapter and layout manager, and calls it once
 * right away so a list shows at once. Tapping a row opens DetailDialog with a view from
 * buildDetailView, whose sections show or hide by the record's solution, extra info and status, and
 * long-pressing a row copies the record.
 */
package jaldalix.optional.devtools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.TextView

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevClearButton
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevReportButton
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevShareButton
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.menu.OsdkDevDropMenu
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.view.OsdkDevOnCallView
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.function.FunctionAdapter
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.function.FunctionCompAdapter
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.function.FunctionNecessaryAdapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * The drop menu choices live in FunctionInfoManager, not in this fragment, so a rebuilt view
 * restores the previous choices.
 */
class FunctionFragment : DevtoolsFragment() {

    companion object {
        const val TAG = "FunctionFragment"

        /**
         * arguments is assigned only for a non-null bundle, so newInstance(null) leaves the
         * fragment's arguments at their default.
         */
        fun newInstance(bundle: Bundle?): FunctionFragment {
            val fragment = FunctionFragment()
            if (bundle != null) {
                fragment.arguments = bundle
            }
            return fragment
        }
    }

    /**
     * Returns the companion constant, so every instance reports the same tag.
     */
    override fun getFragmentTag(): String
        = TAG

    /**
     * This value goes to DetailDialog.show and OsdkDevOnCallView.setDrawerType, so those
     * components know the dialog came from the function page.
     */
    override fun getPageType(): String {
        return "function"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The layout is looked up by name through DynamicR at runtime. attachToRoot is false because
     * the fragment's host attaches the returned view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            DynamicR.getResId("osdk_fragment_devtools_function", "layout"),
            container,
            false
        )
    }

    /**
     * Menus are bound before the list, but neither step depends on the other's result.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindDropMenus(view)
        setupRecyclerView(view)
    }

    /**
     * Each menu follows the same order: load items, select the stored value, then attach a
     * listener that stores new choices in FunctionInfoManager. Loading items first lets the stored
     * selection be matched against a filled list.
     */
    private fun bindDropMenus(view: View) {
        val ddmViewType: OsdkDevDropMenu = view.findViewById(
            DynamicR.getResId("ddm_fragment_function_view_type", "id")
        )
        ddmViewType.updateItems(FunctionInfoManager.getViewTypeOptions())
        ddmViewType.setSelectItem(FunctionInfoManager.getViewType())
        ddmViewType.setItemSelectListener(object : OsdkDevDropMenu.ItemSelectListener {
            override fun onItemSelected(data: String, changeFromUser: Boolean) {
                // changeFromUser is ignored, so programmatic selections are stored the same way as
                // taps.
                FunctionInfoManager.setViewType(data)
            }
        })

        val ddmComps: OsdkDevDropMenu = view.findViewById(
            DynamicR.getResId("ddm_fragment_function_comps", "id")
        )
        ddmComps.updateItems(FunctionInfoManager.getComponents())
        ddmComps.setSelectItem(FunctionInfoManager.getSelectedComponent())
        ddmComps.setItemSelectListener(object : OsdkDevDropMenu.ItemSelectListener {
            override fun onItemSelected(data: String, changeFromUser: Boolean) {
                FunctionInfoManager.setSelectedComponent(data)
            }
        })

        val ddmStatus: OsdkDevDropMenu = view.findViewById(
            DynamicR.getResId("ddm_fragment_function_status", "id")
        )
        ddmStatus.updateItems(FunctionInfoManager.getStatusOptions())
        ddmStatus.setSelectItem(FunctionInfoManager.getSelectedStatus())
        ddmStatus.setItemSelectListener(object : OsdkDevDropMenu.ItemSelectListener {
            override fun onItemSelected(data: String, changeFromUser: Boolean) {
                FunctionInfoManager.setSelectedStatus(data)
            }
        })

        val dsbShare: OsdkDevShareButton = view.findViewById(
            DynamicR.getResId("dsb_fragment_function_share", "id")
        )
        dsbShare.setShareListener(object : OsdkDevShareButton.ShareListener {
            override fun onShare() {
                // Shares every record; the detail dialog's own share button covers a single
                // record.
                FunctionInfoManager.shareAll()
            }
        })
        val drbReport: OsdkDevReportButton = view.findViewById(
            DynamicR.getResId("drb_fragment_function_report", "id")
        )
        drbReport.setReportListener(object : OsdkDevReportButton.ReportListener {
            override fun onReport() {
                // Reports every record; the per-record report is wired in buildDetailView.
                FunctionInfoManager.reportAll()
            }
        })
        // The setting is read once when the view is created. A later change takes effect only
        // after the view is rebuilt.
        if (!DevToolsSwitches.ReportFilter.isEnabled()) {
            drbReport.visibility = View.GONE
        }
        val dcbClear: OsdkDevClearButton = view.findViewById(
            DynamicR.getResId("dcb_fragment_function_clear", "id")
        )
        // Sets the confirmation dialog text: a title asking whether to clear the call records, a
        // warning that clearing cannot be undone, and the confirm and cancel labels.
        dcbClear.showDialog("是否清空接口调用记录", "点击清空后会清空当前接口调用记录，清空后无法恢复", "清空", "取消")
        dcbClear.setClearListener(object : OsdkDevClearButton.ClearListener {
            override fun onClear() {
                FunctionInfoManager.clearAll()
            }
        })
    }

    private fun setupRecyclerView(view: View) {
        // With no activity attached, nothing below runs: no adapter is configured and no view-type
        // listener is registered.
        val activity = getActivity() ?: return
        val rvFunction: RecyclerView = view.findViewById(
            DynamicR.getResId("rv_fragment_function", "id")
        )
        // One click listener is shared by all three adapters. A null record is ignored, so rows
        // without data open nothing.
        val itemClickListener: ItemClickListener<FunctionInfo> = object : ItemClickListener<FunctionInfo> {
            override fun onItemClick(position: Int, functionInfo: FunctionInfo?) {
                if (functionInfo == null) {
                    return
                }
                // buildDetailView returns null if the activity is gone by tap time, and that null
                // is passed straight to DetailDialog.show.
                DetailDialog.show(
                    buildDetailView(functionInfo),
                    object : DetailDialog.DetailDialogListener {
                        override fun onCopy() {
                            FunctionInfoManager.copyItem(functionInfo)
                        }

                        // Closing needs no cleanup here.
                        override fun onClose() {
                        }
                    },
                    getPageType()
                )
            }
        }
        val itemLongClickListener: ItemLongClickListener<FunctionInfo> = object : ItemLongClickListener<FunctionInfo> {
            // Returns true after copying so the long press is consumed. For a null record it
            // returns false, so the event is left unhandled.
            override fun onItemLongClick(position: Int, functionInfo: FunctionInfo?): Boolean {
                if (functionInfo == null) {
                    return false
                } else {
                    FunctionInfoManager.copyItem(functionInfo)
                    return true
                }
            }
        }

        // Each view type gets its own LinearLayoutManager instance, which the view-type listener
        // swaps in together with the matching adapter.
        val layoutManagerAll = LinearLayoutManager(activity)
        layoutManagerAll.setOrientation(LinearLayoutManager.VERTICAL)
        // FunctionAdapter comes from defaultAdapter, and the other two adapters are configured
        // through static setters. Each new view therefore overwrites the listeners and activity
        // held by those shared adapters.
        val adapterAll: FunctionAdapter = FunctionAdapter.defaultAdapter
        adapterAll.setItemClickListener(itemClickListener)
        adapterAll.setItemLongClickListener(itemLongClickListener)

        val layoutManagerComp = LinearLayoutManager(activity)
        layoutManagerComp.setOrientation(LinearLayoutManager.VERTICAL)
        // The activity is handed to the adapter before its listeners are set, matching the order
        // used for the necessary adapter below.
        FunctionCompAdapter.setActivity(activity)
        FunctionCompAdapter.setItemClickListener(itemClickListener)
        FunctionCompAdapter.setItemLongClickListener(itemLongClickListener)

        val layoutManagerNecessary = LinearLayoutManager(activity)
        layoutManagerComp.setOrientation(LinearLayoutManager.VERTICAL)
        FunctionNecessaryAdapter.setActivity(activity)
        FunctionNecessaryAdapter.setItemClickListener(itemClickListener)
        FunctionNecessaryAdapter.setItemLongClickListener(itemLongClickListener)

        // Called with the selected view type string. Any value other than the three matched below
        // leaves the current adapter and layout manager in place.
        val viewTypeChangeListener: Function1<String, Unit> =
            fun(viewType: String) {
                // The cache size is reapplied on every switch, with the same value 4 each time.
                rvFunction.setItemViewCacheSize(4)
                // all/comp/necessary
                if (viewType == FunctionInfoManager.VIEW_ALL_INTERFACES) {
                    rvFunction.setLayoutManager(layoutManagerAll)
                    rvFunction.setAdapter(adapterAll)
                } else if (viewType == FunctionInfoManager.VIEW_BY_MODULE) {
                    rvFunction.setLayoutManager(layoutManagerComp)
                    rvFunction.setAdapter(FunctionCompAdapter)
                } else if (viewType == FunctionInfoManager.VIEW_REQUIRED_ONLY) {
                    rvFunction.setLayoutManager(layoutManagerNecessary)
                    rvFunction.setAdapter(FunctionNecessaryAdapter)
                }
            }

        // The listener is registered first and then invoked with the current value. Without the
        // direct call, the list would stay empty until the user changed the view type.
        FunctionInfoManager.setViewTypeListener(viewTypeChangeListener)
        viewTypeChangeListener.invoke(FunctionInfoManager.getViewType())
    }

    override fun onDestroyView() {
        // The shared adapter outlives this view, so it lets go of the list and of the listeners
        // that hold this page; the next view sets them again.
        view?.findViewById<RecyclerView>(DynamicR.getResId("rv_fragment_function", "id"))?.setAdapter(null)
        FunctionInfoManager.setViewTypeListener(null)
        FunctionAdapter.defaultAdapter.setItemClickListener(null)
        FunctionCompAdapter.setItemClickListener(null)
        FunctionNecessaryAdapter.setItemClickListener(null)
        super.onDestroyView()
    }

    /**
     * Returns null when no activity is attached; otherwise returns a detached view (inflated with
     * a null parent) for DetailDialog to host.
     */
    private fun buildDetailView(functionInfo: FunctionInfo): View? {
        val activity = getActivity() ?: return null
        val dialogView: View = LayoutInflater.from(activity).inflate(
            DynamicR.getResId("osdk_view_devtools_function_info_detail", "layout"),
            null, false
        )
        val tvTitle: TextView = dialogView.findViewById(
            DynamicR.getResId("tv_function_detail_title", "id")
        )
        tvTitle.text = functionInfo.methodName

        val tvNecessary: TextView = dialogView.findViewById(
            DynamicR.getResId("tv_function_detail_necessary", "id")
        )
        // The label and its color come from the record's necessary flag, using a dynamic color
        // resource for each case.
        if (functionInfo.necessary) {
            tvNecessary.text = "[必接]"
            tvNecessary.setTextColor(
                DevResources.getColor(
                    DynamicR.getResId("osdk_color_devtools_function_necessary", "color")
                )
            )
        } else {
            tvNecessary.text = "[可选]"
            tvNecessary.setTextColor(
                DevResources.getColor(
                    DynamicR.getResId("osdk_color_devtools_function_not_necessary", "color")
                )
            )
        }

        val tvStatus: TextView = dialogView.findViewById(
            DynamicR.getResId("tv_function_detail_status", "id")
        )
        // The status text is wrapped in brackets, so a status text S shows as "[S]", and the color
        // comes from the record's own resource id.
        tvStatus.text = "[" + functionInfo.statusText + "]"
        tvStatus.setTextColor(
            DevResources.getColor(functionInfo.statusColorRes())
        )

        val tvTime: TextView = dialogView.findViewById(
            DynamicR.getResId("tv_function_detail_time", "id")
        )
        tvTime.text = functionInfo.happenDate

        val tvCode: TextView = dialogView.findViewById(
            DynamicR.getResId("tv_function_detail_code", "id")
        )
        // The error code is prefixed, so a code of 0 displays as "code: 0".
        tvCode.text = "code: " + functionInfo.errorCode

        val tvFullMethod: TextView = dialogView.findViewById(
            DynamicR.getResId("tv_function_detail_full_method", "id")
        )
        tvFullMethod.text = functionInfo.fullMethodName

        val tvComp: TextView = dialogView.findViewById(
            DynamicR.getResId("tv_function_detail_comp", "id")
        )
        tvComp.text = functionInfo.compDisplay

        val drbReport: OsdkDevReportButton = dialogView.findViewById(
            DynamicR.getResId("drb_function_detail_report", "id")
        )
        // Unlike the page-level buttons, these report and share only the record shown in the
        // dialog.
        drbReport.setReportListener(object : OsdkDevReportButton.ReportListener {
            override fun onReport() {
                FunctionInfoManager.reportItem(functionInfo)
            }
        })
        val dsbShare: OsdkDevShareButton = dialogView.findViewById(
            DynamicR.getResId("dsb_function_detail_share", "id")
        )
        dsbShare.setShareListener(object : OsdkDevShareButton.ShareListener {
            override fun onShare() {
                FunctionInfoManager.shareItem(functionInfo)
            }
        })

        val tvMessageInfo: TextView = dialogView.findViewById(
            DynamicR.getResId("tv_function_detail_message_info", "id")
        )
        tvMessageInfo.text = functionInfo.errorMsg

        // Both branches set visibility explicitly, so the result never depends on the layout's
        // default visibility. An empty solution hides both the label and its text view.
        if (functionInfo.solution.length == 0) {
            dialogView.findViewById<TextView>(DynamicR.getResId("tv_function_detail_solution_label", "id")).setVisibility(View.GONE)
            dialogView.findViewById<TextView>(DynamicR.getResId("tv_function_detail_solution_info", "id")).setVisibility(View.GONE)
        } else {
            dialogView.findViewById<TextView>(DynamicR.getResId("tv_function_detail_solution_label", "id")).setVisibility(View.VISIBLE)
            dialogView.findViewById<TextView>(DynamicR.getResId("tv_function_detail_solution_info", "id")).setVisibility(View.VISIBLE)
            val tvSolutionInfo: TextView = dialogView.findViewById(
                DynamicR.getResId("tv_function_detail_solution_info", "id")
            )
            tvSolutionInfo.text = functionInfo.solution
        }

        // A null extra info hides the label and the scroll view that wraps the text. Otherwise the
        // JSON is pretty-printed by DevDebugUtils into that text view.
        if (functionInfo.extraInfo == null) {
            dialogView.findViewById<TextView>(DynamicR.getResId("tv_function_detail_extra_info_label", "id")).setVisibility(View.GONE)
            dialogView.findViewById<HorizontalScrollView>(DynamicR.getResId("hsv_function_detail_extra_info", "id")).setVisibility(View.GONE)
        } else {
            dialogView.findViewById<TextView>(DynamicR.getResId("tv_function_detail_extra_info_label", "id")).setVisibility(View.VISIBLE)
            dialogView.findViewById<HorizontalScrollView>(DynamicR.getResId("hsv_function_detail_extra_info", "id")).setVisibility(View.VISIBLE)
            val tvExtraInfo: TextView = dialogView.findViewById(
                DynamicR.getResId("tv_function_detail_extra_info", "id")
            )
            tvExtraInfo.text = DevDebugUtils.jsonToPrettyString(functionInfo.extraInfo)
        }

        val onCallView: OsdkDevOnCallView = dialogView.findViewById(
            DynamicR.getResId("docv_function_on_call", "id")
        )
        // The on-call helper appears only for non-success statuses. Inside it, the reference and
        // reception views are hidden when the record lacks the matching flag.
        if (functionInfo.status == FunctionInfo.InvokeStatus.STATUS_INVOKE_SUCCESS) {
            onCallView.setVisibility(View.GONE)
        } else {
            onCallView.setDrawerType(getPageType())
            onCallView.setVisibility(View.VISIBLE)
            if (!functionInfo.reference) {
                onCallView.hideReferenceViews()
            }
            if (!functionInfo.reception) {
                onCallView.hideReceptionViews()
            }
        }
        return dialogView
    }
}
