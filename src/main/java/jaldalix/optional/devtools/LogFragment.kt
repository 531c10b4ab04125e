/*
 * Shows a developer-tools page that lists log entries and lets the user filter, sort, share,
 * report, clear and inspect them. Every control is first set from the current state held in
 * LogManager, and each user change is sent straight back to LogManager, so the fragment keeps no
 * filter state of its own. The list is drawn by the shared LogAdapter. onViewCreated binds the
 * controls first and then attaches the list. Tapping an entry builds a detail view and opens it in
 * DetailDialog; long-pressing an entry copies it through LogManager.
 */
package jaldalix.optional.devtools

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.TextView
import com.bytedance.ttgame.tob.common.host.framework.alog.LogInfo
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevClearButton
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevReportButton
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevShareButton
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevSortButton
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.menu.OsdkDevDropMenu
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.search.OsdkDevSearchView
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.log.LogAdapter
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * 日志 Fragment
 */
class LogFragment : DevtoolsFragment() {

    /**
     * TAG is what getFragmentTag reports for this page.
     */
    companion object {
        const val TAG = "LogFragment"

        /**
         * A null bundle leaves arguments unset instead of setting an empty Bundle, so callers can
         * pass null when they have no arguments.
         */
        fun newInstance(bundle: Bundle?): LogFragment {
            val fragment = LogFragment()
            if (bundle != null) {
                fragment.arguments = bundle
            }
            return fragment
        }
    }

    override fun getFragmentTag(): String {
        return TAG
    }

    /**
     * The page type "log" is also passed to DetailDialog when an entry's detail is shown, which
     * ties those dialogs to this page.
     */
    override fun getPageType(): String {
        return "log"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself. Passing the container still lets the layout's root parameters resolve.
        return inflater.inflate(
            DynamicR.getResId("osdk_fragment_devtools_log", "layout"),
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both steps look up children of the inflated view, so they can only run here, after
        // onCreateView has returned it.
        bindViews(view)
        setupRecyclerView(view)
    }

    /**
     * 绑定视图
     */
    private fun bindViews(view: View) {
        // 搜索框
        val searchView = view.findViewById<OsdkDevSearchView>(
            DynamicR.getResId("dsv_fragment_log_search", "id")
        )
        // Seeding the search box from LogManager restores the keyword after the page is recreated.
        // Each search then writes the new keyword back to LogManager.
        searchView.setInitText(LogManager.getKeyword())
        searchView.setTextSearchListener(object : OsdkDevSearchView.TextSearchListener {
            override fun onTextSearch(text: String) {
                LogManager.setKeyword(text)
            }
        })
        // 日志级别筛选
        val levelSelect = view.findViewById<OsdkDevDropMenu>(
            DynamicR.getResId(
                "ddm_fragment_log_level_select", "id"
            )
        )
        // The item list must be filled before setSelectItem, so the stored level name is among the
        // menu's choices when it is selected.
        levelSelect.updateItems(LogManager.getLevelNames())
        levelSelect.setSelectItem(LogManager.getLevelName())
        levelSelect.setItemSelectListener(object : OsdkDevDropMenu.ItemSelectListener {
            override fun onItemSelected(item: String, isSame: Boolean) {
                LogManager.setLevelName(item)
            }
        })

        // TIPS 筛选
        val tipsSelect = view.findViewById<OsdkDevDropMenu>(
            DynamicR.getResId("ddm_fragment_log_tips_select", "id")
        )
        // The tips filter follows the same order: fill the options, select the stored filter, then
        // forward each later choice to LogManager.
        tipsSelect.updateItems(LogManager.getTipsOptions())
        tipsSelect.setSelectItem(LogManager.getTipsFilter())
        tipsSelect.setItemSelectListener(object : OsdkDevDropMenu.ItemSelectListener {
            override fun onItemSelected(item: String, isSame: Boolean) {
                LogManager.setTipsFilter(item)
            }
        })
        // 排序按钮
        val sortButton =
            view.findViewById<OsdkDevSortButton>(
                DynamicR.getResId(
                    "dsb_fragment_log_sort",
                    "id"
                )
            )
        // applyDirection only shows the stored direction. The listener forwards later changes to
        // LogManager.
        sortButton.applyDirection(LogManager.getSortDirection())
        sortButton.setSortListener(object : OsdkDevSortButton.SortListener {
            override fun onSortChanged(direction: OsdkDevSortButton.SortDirection) {
                LogManager.setSortDirection(direction)
            }
        })
        // 分享按钮
        val shareButton =
            view.findViewById<OsdkDevShareButton>(
                DynamicR.getResId(
                    "dsb_fragment_log_share",
                    "id"
                )
            )
        shareButton.setShareListener(object : OsdkDevShareButton.ShareListener {
            override fun onShare() {
                LogManager.shareAll()
            }
        })

        // 上报按钮
        val reportButton =
            view.findViewById<OsdkDevReportButton>(
                DynamicR.getResId(
                    "drb_fragment_log_report",
                    "id"
                )
            )
        reportButton.setReportListener(object : OsdkDevReportButton.ReportListener {
            override fun onReport() {
                LogManager.reportAll()
            }
        })
        // 上报开关
        if (!DevToolsSwitches.ReportFilter.isEnabled()) {
            // The report listener is attached regardless of this check. The config flag is read
            // once, when the view is bound, so a later change to it takes effect only the next
            // time the view is created.
            reportButton.visibility = View.GONE
        }

        // 清空按钮
        val clearButton =
            view.findViewById<OsdkDevClearButton>(
                DynamicR.getResId(
                    "dcb_fragment_log_clear",
                    "id"
                )
            )
        // Supplies the title, message, confirm label and cancel label for the dialog the clear
        // button shows.
        clearButton.showDialog(
            "是否清空当前日志",
            "点击清空后会清空当前日志，清空后无法恢复",
            "清空", "取消"
        )
        clearButton.setClearListener(object : OsdkDevClearButton.ClearListener {
            override fun onClear() {
                LogManager.clearAll()
            }
        })
    }

    /**
     * 设置 RecyclerView
     */
    private fun setupRecyclerView(view: View) {
        // If the fragment is not attached to an activity, the list gets no layout manager or
        // adapter and stays empty.
        val currentActivity = activity ?: return
        val layoutManager = LinearLayoutManager(currentActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val recyclerView = view.findViewById<RecyclerView>(
            DynamicR.getResId("rv_fragment_log", "id")
        )
        recyclerView.layoutManager = layoutManager
        // LogAdapter is used as one shared instance, so the listeners set below replace any that
        // were set before. Each time the view is created, the listeners are attached again.
        recyclerView.adapter = LogAdapter
        LogAdapter.setItemClickListener(object : ItemClickListener<LogInfo> {
            override fun onItemClick(position: Int, item: LogInfo?) {
                // A null item is ignored, so no dialog opens.
                if (item == null) {
                    return
                }
                // 显示日志详情
                DetailDialog.show(
                    inflateLogDetailView(item),
                    object : DetailDialog.DetailDialogListener {
                        override fun onCopy() {
                            LogManager.copyItem(item)
                        }

                        override fun onClose() {

                        }
                    },
                    getPageType()
                )
            }
        })
        LogAdapter.setItemLongClickListener(object : ItemLongClickListener<LogInfo> {
            override fun onItemLongClick(position: Int, item: LogInfo?): Boolean {
                if (item == null) {
                    return false
                }
                // Returning true consumes the long press once the entry has been copied. A null
                // item returns false, which leaves the event unhandled.
                LogManager.copyItem(item)
                return true
            }
        })
    }

    /**
     * Builds the detail view for one entry. It is inflated with no parent because DetailDialog
     * hosts it. Returns null when the fragment has no activity.
     */
    private fun inflateLogDetailView(info: LogInfo): View? {
        val currentActivity = activity ?: return null
        val detailView = LayoutInflater.from(currentActivity).inflate(
            DynamicR.getResId("osdk_view_devtools_log_info_detail", "layout"),
            null, false
        )
        // 时间
        val timeText = detailView.findViewById<TextView>(
            DynamicR.getResId(
                "tv_log_detail_time", "id"
            )
        )
        timeText.text = info.timeString
        // 日志级别
        val levelText = detailView.findViewById<TextView>(
            DynamicR.getResId(
                "tv_log_detail_level", "id"
            )
        )
        levelText.text = info.levelString
        if (info.level == Log.WARN) {
            // Warn entries use the warn colour.
            levelText.setTextColor(
                DevResources.getColor(
                    DynamicR.getResId(
                        "osdk_color_devtools_fragment_log_item_level_warn",
                        "color"
                    )
                )
            )
        } else if (info.level == Log.ERROR) {
            levelText.setTextColor(
                DevResources.getColor(
                    DynamicR.getResId(
                        "osdk_color_devtools_fragment_log_item_level_error",
                        "color"
                    )
                )
            )
        } else {
            // Every level other than warn and error uses the base text colour.
            levelText.setTextColor(
                DevResources.getColor(
                    DynamicR.getResId(
                        "osdk_color_devtools_base_text_color",
                        "color"
                    )
                )
            )
        }
        // When isRemind is false, both the remind marker and the tips section further down are
        // hidden. When it is true, the remind marker stays visible and the tips text is filled in.
        if (!info.isRemind) {
            // 隐藏提醒标识
            val remindText = detailView.findViewById<TextView>(
                DynamicR.getResId("tv_log_detail_remind", "id")
            )
            remindText.visibility = View.GONE
        }
        // 当前线程
        val threadText = detailView.findViewById<TextView>(
            DynamicR.getResId(
                "tv_log_detail_thread_name", "id"
            )
        )
        // The thread name is copied into the view as given.
        threadText.text = info.thread
        // 日志信息
        val messageInfoText = detailView.findViewById<TextView>(
            DynamicR.getResId(
                "tv_log_detail_message_info", "id"
            )
        )
        // Tag and message are joined with a colon. For example, tag "Net" and message "timeout"
        // display as "Net: timeout".
        messageInfoText.text = info.tag + ": " + info.message
        if (!info.isRemind) {
            // 隐藏 Tips 信息
            val tipsLabelText = detailView.findViewById<TextView>(
                DynamicR.getResId("tv_log_detail_tips_label", "id")
            )
            tipsLabelText.visibility = View.GONE
            val tipsInfoText = detailView.findViewById<TextView>(
                DynamicR.getResId("tv_log_detail_tips_info", "id")
            )
            tipsInfoText.visibility = View.GONE
        } else {
            // 显示 Tips 信息
            val tipsInfoText = detailView.findViewById<TextView>(
                DynamicR.getResId(
                    "tv_log_detail_tips_info", "id"
                )
            )
            // Only the tips text is set here; the tips label keeps its layout visibility.
            tipsInfoText.text = info.tips
        }
        // A null or empty stack trace hides both the label and the horizontal scroll container.
        // Otherwise the trace text goes inside that scroll container, so long lines scroll
        // sideways instead of wrapping.
        if (info.stackTraceString.isNullOrEmpty()) {
            // 隐藏异常信息
            val throwableLabelText = detailView.findViewById<TextView>(
                DynamicR.getResId("tv_log_detail_throwable_label", "id")
            )
            throwableLabelText.visibility = View.GONE
            val throwableInfoView = detailView.findViewById<HorizontalScrollView>(
                DynamicR.getResId("hsv_log_detail_throwable_info", "id")
            )
            throwableInfoView.visibility = View.GONE
        } else {
            // 显示异常信息
            val throwableInfoText = detailView.findViewById<TextView>(
                DynamicR.getResId(
                    "tv_log_detail_throwable_info", "id"
                )
            )
            throwableInfoText.text = info.stackTraceString
        }
        return detailView
    }

    override fun onDestroyView() {
        // The shared adapter outlives this view, so it lets go of the list and of the listeners
        // that hold this page; the next view sets them again.
        view?.findViewById<RecyclerView>(DynamicR.getResId("rv_fragment_log", "id"))?.adapter = null
        LogAdapter.setItemClickListener(null)
        super.onDestroyView()
    }


}
