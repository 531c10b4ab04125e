/*
 * Builds the devtools page that lists recorded errors and shows one error's details. All filter,
 * sort, share, report, clear and read state lives in ErrorInfoManager, so this fragment only
 * mirrors its current values into the controls and forwards user actions back to it. The page is
 * set up in two steps after the layout is inflated: bindControls wires the toolbar, then
 * setupRecyclerView attaches the shared ErrorAdapter singleton. Tapping a row opens DetailDialog
 * with a view from buildDetailView, and closing that dialog marks the error as read.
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
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevSortButton
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.menu.OsdkDevDropMenu
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.view.OsdkDevOnCallView
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.error.ErrorAdapter
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class ErrorFragment : DevtoolsFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The layout ID is resolved by name at runtime through DynamicR rather than a generated R
     * constant; it is inflated without attaching to the container, as the fragment framework adds
     * it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(DynamicR.getResId("osdk_fragment_devtools_error", "layout"), container, false)
    }

    /**
     * bindControls runs before setupRecyclerView, so the filter, sort and button controls are
     * wired before the list is attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindControls(view)
        setupRecyclerView(view)
    }

    /**
     * Each control is first set from ErrorInfoManager's current state and then given a listener,
     * so the controls show the saved choices when the page is rebuilt.
     */
    private fun bindControls(view: View) {
        val typeDropMenu: OsdkDevDropMenu = view.findViewById(DynamicR.getResId("ddm_fragment_error_type", "id"))
        typeDropMenu.updateItems(ErrorInfoManager.getTypeNames())
        typeDropMenu.setSelectItem(ErrorInfoManager.getType())
        // The isSame flag is ignored, so reselecting the shown item is passed to setType like any
        // other item name.
        typeDropMenu.setItemSelectListener(object : OsdkDevDropMenu.ItemSelectListener {
            override fun onItemSelected(item: String, isSame: Boolean) {
                ErrorInfoManager.setType(item)
            }
        })

        val statusDropMenu: OsdkDevDropMenu = view.findViewById(DynamicR.getResId("ddm_fragment_error_status", "id"))
        statusDropMenu.updateItems(ErrorInfoManager.getStatusNames())
        statusDropMenu.setSelectItem(ErrorInfoManager.getStatusFilter())
        statusDropMenu.setItemSelectListener(object : OsdkDevDropMenu.ItemSelectListener {
            override fun onItemSelected(item: String, isSame: Boolean) {
                ErrorInfoManager.setStatusFilter(item)
            }
        })

        // The sort direction round-trips through ErrorInfoManager, so the button's state comes
        // back when the view is recreated.
        val sortButton: OsdkDevSortButton = view.findViewById(DynamicR.getResId("dsb_fragment_error_sort", "id"))
        sortButton.applyDirection(ErrorInfoManager.getSortDirection())
        sortButton.setSortListener(object : OsdkDevSortButton.SortListener {
            override fun onSortChanged(direction: OsdkDevSortButton.SortDirection) {
                ErrorInfoManager.setSortDirection(direction)
            }
        })

        // The share and report actions here act on the whole list; the detail view wires the same
        // button types to a single error.
        val shareButton: OsdkDevShareButton = view.findViewById(DynamicR.getResId("dsb_fragment_error_share", "id"))
        shareButton.setShareListener(object : OsdkDevShareButton.ShareListener {
            override fun onShare() {
                ErrorInfoManager.shareAll()
            }
        })

        val reportButton: OsdkDevReportButton = view.findViewById(DynamicR.getResId("drb_fragment_error_report", "id"))
        reportButton.setReportListener(object : OsdkDevReportButton.ReportListener {
            override fun onReport() {
                ErrorInfoManager.reportAll()
            }
        })
        // Report is offered only when DevToolsSwitches.ReportFilter is enabled; the same check is
        // repeated in buildDetailView.
        if (!DevToolsSwitches.ReportFilter.isEnabled()) {
            reportButton.visibility = View.GONE
        }

        val clearButton: OsdkDevClearButton = view.findViewById(DynamicR.getResId("dcb_fragment_error_clear", "id"))
        // The confirmation texts are set before the listener, so clearAll runs only from the
        // confirmed dialog path of OsdkDevClearButton.
        clearButton.showDialog("是否清空当前错误列表",
                "是否清空当前错误列表,若有未读错误请勿清空。点击清空后会清空当前错误列表，清空后无法恢复", "清空", "取消")
        clearButton.setClearListener(object : OsdkDevClearButton.ClearListener {
            override fun onClear() {
                ErrorInfoManager.clearAll()
            }
        })
    }

    /**
     * The layout manager needs a Context; with no attached activity the list gets no layout
     * manager, adapter or click handlers.
     */
    private fun setupRecyclerView(view: View) {
        activity?.let {
            val layoutManager = LinearLayoutManager(it)
            layoutManager.orientation = LinearLayoutManager.VERTICAL

            val recyclerView: RecyclerView = view.findViewById(DynamicR.getResId("rv_fragment_error", "id"))
            recyclerView.layoutManager = layoutManager
            // ErrorAdapter is an object, so every ErrorFragment shares one adapter, and the
            // listeners set below go on that shared instance each time a view is created.
            recyclerView.adapter = ErrorAdapter
            ErrorAdapter.setItemClickListener(object : ItemClickListener<ErrorInfo?> {
                override fun onItemClick(position: Int, errorInfo: ErrorInfo?) {
                    // A null row item opens nothing, so no detail is shown and nothing is marked
                    // as read.
                    errorInfo?.let { info ->
                        DetailDialog.show(buildDetailView(info), object : DetailDialog.DetailDialogListener {
                            override fun onCopy() {
                                ErrorInfoManager.copyItem(info)
                            }

                            // Read state changes only when the dialog closes, not when it opens or
                            // when the copy action runs.
                            override fun onClose() {
                                ErrorInfoManager.markAsRead(info)
                            }
                        }, getPageType(), false, "复制", "确认")
                    }
                }
            })
            ErrorAdapter.setItemLongClickListener(object : ItemLongClickListener<ErrorInfo?> {
                override fun onItemLongClick(position: Int, errorInfo: ErrorInfo?): Boolean {
                    // A long press copies the error and reports the event as handled; with a null
                    // item it returns false and nothing is copied.
                    errorInfo?.let {
                        ErrorInfoManager.copyItem(it)
                        return true
                    }
                    return false
                }
            })
        }
    }

    /**
     * Returns null when no activity is attached, and that null is then passed to DetailDialog.show
     * as the content.
     */
    private fun buildDetailView(errorInfo: ErrorInfo): View? {
        activity?.let {
            val view = LayoutInflater.from(it).inflate(DynamicR.getResId("osdk_view_devtools_error_info_detail",
                    "layout"), null, false)

            val titleView: TextView = view.findViewById(DynamicR.getResId("tv_error_detail_title", "id"))
            titleView.text = errorInfo.getErrorTypeName()

            val timeView: TextView = view.findViewById(DynamicR.getResId("tv_error_detail_time", "id"))
            timeView.text = errorInfo.formatHappenTime()

            val codeView: TextView = view.findViewById(DynamicR.getResId("tv_error_detail_code", "id"))
            codeView.text = "code: ${errorInfo.errorCode}"

            val reportButton: OsdkDevReportButton = view.findViewById(DynamicR.getResId("drb_error_detail_report",
                    "id"))
            reportButton.setReportListener(object : OsdkDevReportButton.ReportListener {
                override fun onReport() {
                    ErrorInfoManager.reportItem(errorInfo)
                }
            })
            if (!DevToolsSwitches.ReportFilter.isEnabled()) {
                reportButton.visibility = View.GONE
            }

            val shareButton: OsdkDevShareButton = view.findViewById(DynamicR.getResId("dsb_error_detail_share", "id"))
            shareButton.setShareListener(object : OsdkDevShareButton.ShareListener {
                override fun onShare() {
                    ErrorInfoManager.shareItem(errorInfo)
                }
            })

            val messageView: TextView = view.findViewById(DynamicR.getResId("tv_error_detail_message_info", "id"))
            messageView.text = errorInfo.errorMsg

            val solutionView: TextView = view.findViewById(DynamicR.getResId("tv_error_detail_solution_info", "id"))
            solutionView.text = errorInfo.solution

            // An empty formatted throwable hides both its label and its scroll container, so no
            // blank stack-trace section is left in the dialog.
            val throwable = errorInfo.formatThrowable()
            if (throwable.isEmpty()) {
                val labelView: TextView = view.findViewById(DynamicR.getResId("tv_error_detail_throwable_label",
                        "id"))
                labelView.visibility = View.GONE
                val throwableView: HorizontalScrollView = view.findViewById(DynamicR.getResId("hsv_error_detail_throwable_info",
                        "id"))
                throwableView.visibility = View.GONE
            } else {
                // Only the text view inside the scroll container gets the trace, so long lines
                // scroll sideways instead of wrapping.
                val throwableView: TextView = view.findViewById(DynamicR.getResId("tv_error_detail_throwable_info",
                        "id"))
                throwableView.text = errorInfo.formatThrowable()
            }

            // The bottom section gets the same page type string that is passed to DetailDialog.
            val bottomLayout: OsdkDevOnCallView = view.findViewById(DynamicR.getResId("docv_on_call", "id"))
            bottomLayout.setDrawerType(getPageType())
            // The reference and reception parts are each hidden on their own flag; for example,
            // with isReference true and isReception false, only the reception views are hidden.
            if (!errorInfo.reference) bottomLayout.hideReferenceViews()
            if (!errorInfo.reception) bottomLayout.hideReceptionViews()
            return view
        }
        return null
    }

    override fun onDestroyView() {
        // The shared adapter outlives this view, so it lets go of the list and of the listeners
        // that hold this page; the next view sets them again.
        view?.findViewById<RecyclerView>(DynamicR.getResId("rv_fragment_error", "id"))?.adapter = null
        ErrorAdapter.setItemClickListener(null)
        super.onDestroyView()
    }

    /**
     * This value is used both as the bottom view's drawerType and as the dialog's page type.
     */
    override fun getPageType(): String {
        return "error"
    }

    companion object {
        const val TAG = "ErrorFragment"

        /**
         * A null bundle leaves the arguments unset, rather than assigning an empty Bundle.
         */
        fun newInstance(bundle: Bundle?): ErrorFragment {
            val fragment = ErrorFragment()
            if (bundle != null) fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Returns the same constant as TAG, so code that looks the fragment up by tag and code that
     * logs with TAG use one name.
     */
    override fun getFragmentTag(): String = TAG
}
