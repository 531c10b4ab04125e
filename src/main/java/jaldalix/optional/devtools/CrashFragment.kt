/*
 * Shows the crash page of the dev tools drawer. It inflates a layout looked up by name through
 * DynamicR, connects the toolbar controls to CrashController through small listener classes, and
 * fills a vertical RecyclerView with the shared CrashAdapter object. Tapping a row opens that
 * crash's detail view in a dialog through DetailDialog.show. When the adapter reports crashes are
 * loaded, a pending crash held by CrashController is opened with its tips line left visible.
 * bindButtons and setupList both look up views in the layout that onCreateView returns, so they can
 * only run from onViewCreated.
 */
package jaldalix.optional.devtools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevClearButton
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevReportButton
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevShareButton
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevSortButton
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.menu.OsdkDevDropMenu
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.view.OsdkDevOnCallView
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.crash.CrashAdapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class CrashFragment : DevtoolsFragment() {
    override fun getFragmentTag(): String {
        return TAG
    }

    /**
     * The same "crash" value goes to DetailDialog.show and to the on-call view's setDrawerType, so both
     * are tagged with this page.
     */
    override fun getPageType(): String {
        return "crash"
    }

    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater:LayoutInflater, container:ViewGroup?, savedInstanceState:Bundle?):View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(DynamicR.getResId("osdk_fragment_devtools_crash", "layout"), container, false)
    }

    override fun onViewCreated(view:View, savedInstanceState:Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindButtons(view)
        setupList(view)
    }

    private fun bindButtons(view:View) {
        // Each findViewById result here is used without a null check, so every id must exist in
        // the crash layout or the call throws a NullPointerException.
        val dropMenuEnable = view.findViewById<OsdkDevDropMenu>(DynamicR.getResId("ddm_fragment_crash_enable", "id"))
        // The items are set before the selection, so the selected item is one the menu already
        // lists.
        dropMenuEnable.updateItems(CrashController.statusOptions())
        dropMenuEnable.setSelectItem(CrashController.currentStatus())
        dropMenuEnable.setItemSelectListener(DropMenuItemListener())

        val sortButton = view.findViewById<OsdkDevSortButton>(DynamicR.getResId("dsb_fragment_crash_sort", "id"))
        // The button starts in the direction CrashController already holds, so it matches the
        // current sort order.
        sortButton.applyDirection(CrashController.getSortDirection())
        sortButton.setSortListener(CrashSortListener())

        val shareButton = view.findViewById<OsdkDevShareButton>(DynamicR.getResId("dsb_fragment_crash_share", "id"))
        shareButton.setShareListener(CrashShareListener())

        val reportButton = view.findViewById<OsdkDevReportButton>(DynamicR.getResId("drb_fragment_crash_report", "id"))
        reportButton.setReportListener(ReportButtonListener())

        val clearButton = view.findViewById<OsdkDevClearButton>(DynamicR.getResId("dcb_fragment_crash_clear", "id"))
        // texts of the confirmation asked before the records are cleared
        clearButton.showDialog("是否清空当前 crash 记录", "点击清空后会清空当前 crash 记录，清空后无法恢复", "清空", "取消")
        clearButton.setClearListener(CrashClearListener())
    }

    private fun setupList(view:View) {
        // With no activity (fragment detached), the method returns and the list gets neither a
        // layout manager nor an adapter.
        val context = activity ?: return
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL

        val recyclerView: RecyclerView = view.findViewById(DynamicR.getResId("rv_fragment_crash", "id"))
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(CrashAdapter)

        // A tap on a null item is ignored. Otherwise the detail opens with auto false, which hides
        // its tips line.
        CrashAdapter.setItemClickListener(object : ItemClickListener<CrashInfo> {
            override fun onItemClick(position:Int, crashInfo:CrashInfo?) {
                if (crashInfo != null) {
                    showDetail(crashInfo, false)
                }
            }
        })

        // A long press runs CrashController.copyItem, the same call the detail dialog's copy
        // action makes.
        CrashAdapter.setItemLongClickListener(CrashItemLongClickListener())

        CrashAdapter.setCrashLoadListener(object : CrashAdapter.CrashLoadListener {
            override fun onCrashesLoaded() {
                // The load listener is cleared before anything is shown, so each registration
                // opens the pending crash at most once, even if more crashes load later.
                CrashAdapter.clearCrashLoadListener()
                // Both checks must pass: a pending flag with a null crash shows nothing.
                if (CrashHandler.hasHappenedCrash()) {
                    val pendingCrashInfo = CrashController.latestCrash()
                    if (pendingCrashInfo != null) {
                        showDetail(pendingCrashInfo, true)
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        // The shared adapter outlives this view, so it lets go of the list and of the listeners
        // that hold this page; the next view sets them again.
        view?.findViewById<RecyclerView>(DynamicR.getResId("rv_fragment_crash", "id"))?.setAdapter(null)
        CrashAdapter.setItemClickListener(null)
        CrashAdapter.clearCrashLoadListener()
        super.onDestroyView()
    }

    private fun showDetail(crashInfo:CrashInfo, auto:Boolean) {
        val view = buildDetailView(crashInfo, auto)
        // buildDetailView returns null without an activity, and that null is passed straight to
        // DetailDialog.show. CrashActionListener keeps this crash so the dialog's actions refer to it.
        DetailDialog.show(view, CrashActionListener(crashInfo), getPageType())
    }

    // auto is true when the detail opens by itself for a pending crash; only then the tips line stays visible
    private fun buildDetailView(crashInfo:CrashInfo, auto:Boolean):View? {
        val context = activity ?: return null
        // The view is inflated with no parent because it becomes the dialog's content, not part of
        // the fragment's layout.
        val view = LayoutInflater.from(context).inflate(DynamicR.getResId("osdk_view_devtools_crash_info_detail", "layout"), null, false)

        if (!auto) {
            val tipsView = view.findViewById<TextView>(DynamicR.getResId("tv_crash_detail_tips", "id"))
            tipsView.setVisibility(View.GONE)
        }

        val timeView = view.findViewById<TextView>(DynamicR.getResId("tv_crash_detail_time", "id"))
        timeView.setText(crashInfo.getHappenTimeText())

        val threadView = view.findViewById<TextView>(DynamicR.getResId("tv_crash_detail_thread", "id"))
        threadView.setText(crashInfo.threadName)

        val reportButton = view.findViewById<OsdkDevReportButton>(DynamicR.getResId("drb_crash_detail_report", "id"))
        // These detail buttons act on this one crash through reportItem and shareItem. The
        // toolbar buttons call reportAll and shareAll with no crash.
        reportButton.setReportListener(object : OsdkDevReportButton.ReportListener {
            override fun onReport() {
                CrashController.reportItem(crashInfo)
            }
        })

        val shareButton = view.findViewById<OsdkDevShareButton>(DynamicR.getResId("dsb_crash_detail_share", "id"))
        shareButton.setShareListener(object : OsdkDevShareButton.ShareListener {
            override fun onShare() {
                CrashController.shareItem(crashInfo)
            }
        })

        val reasonView = view.findViewById<TextView>(DynamicR.getResId("tv_crash_detail_reason_info", "id"))
        // The reason field shows the crash category. No separate reason text is read.
        reasonView.setText(crashInfo.category)

        val solutionView = view.findViewById<TextView>(DynamicR.getResId("tv_crash_detail_solution_info", "id"))
        solutionView.setText(crashInfo.solution)

        val throwableView = view.findViewById<TextView>(DynamicR.getResId("tv_crash_detail_throwable_info", "id"))
        throwableView.setText(crashInfo.getStackTraceText())

        val onCallView = view.findViewById<OsdkDevOnCallView>(DynamicR.getResId("docv_crash_on_call", "id"))
        onCallView.setDrawerType(getPageType())
        return view
    }

    companion object {
        const val TAG = "CrashFragment"

        /**
         * Arguments are set only for a non-null bundle. With null, the fragment keeps no
         * arguments.
         */
        fun newInstance(bundle:Bundle?):CrashFragment {
            val fragment = CrashFragment()
            if (bundle != null) {
                fragment.setArguments(bundle)
            }
            return fragment
        }
    }
}
