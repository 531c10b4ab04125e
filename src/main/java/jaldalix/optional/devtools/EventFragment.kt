/*
 * Shows the devtools event log page: a search box, a status filter, and sort, share, clear and
 * refresh controls above a vertical list of logged events. Each control is first set from
 * EventLogManager and then sends user changes back to it through a small listener class.
 * The manager holds the page state and the widgets only mirror it. The list is driven by the
 * shared EventAdapter: tapping an item builds a detail view for that event and opens it in
 * DetailDialog, while a long press copies the event. All wiring happens in onViewCreated, once the
 * layout has been inflated.
 */
package jaldalix.optional.devtools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevClearButton
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevRefreshButton
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevReportButton
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevShareButton
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevSortButton
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.menu.OsdkDevDropMenu
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.search.OsdkDevSearchView
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.event.EventAdapter
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class EventFragment : DevtoolsFragment() {

    override fun getFragmentTag(): String {
        return TAG
    }

    override fun getPageType(): String {
        // This page type string is also passed to DetailDialog.show when an item's
        // details are opened.
        return "event"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Layouts and ids are looked up through DynamicR by name and resource type strings rather
        // than generated constants, so renaming a resource in XML means changing these strings
        // too.
        val layout = DynamicR.getResId("osdk_fragment_devtools_event", "layout")
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself; attaching it here as well would add it twice.
        return inflater.inflate(layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after inflation so that findViewById can find every control inside the returned
        // root.
        bindViews(view)
        setupRecyclerView(view)
    }

    private fun bindViews(view: View) {
        bindSearchView(view)
        bindFilterMenu(view)
        bindSortButton(view)
        bindShareButton(view)
        bindReportButton(view)
        bindClearButton(view)
        bindRefreshButton(view)
    }

    private fun bindSearchView(view: View) {
        val searchView = view.findViewById<OsdkDevSearchView>(
            DynamicR.getResId(
                "dsv_fragment_event_search",
                "id"
            )
        )
        // The box opens with the keyword already stored in the manager, so the search survives the
        // view being recreated; typed text goes back through the keyword setter.
        searchView.setInitText(EventLogManager.keyword)
        searchView.setTextSearchListener(EventSearchListener())
    }

    private fun bindFilterMenu(view: View) {
        val filterMenu = view.findViewById<OsdkDevDropMenu>(
            DynamicR.getResId(
                "ddm_fragment_event_status",
                "id"
            )
        )
        // The menu entries are loaded from the manager first, and then the manager's current
        // filter is marked as selected.
        filterMenu.updateItems(EventLogManager.statusOptions)
        filterMenu.setSelectItem(EventLogManager.statusFilter)
        filterMenu.setItemSelectListener(EventStatusFilterListener())
    }

    private fun bindSortButton(view: View) {
        val sortButton = view.findViewById<OsdkDevSortButton>(
            DynamicR.getResId("dsb_fragment_event_sort", "id")
        )
        // The button opens showing the stored direction, and each toggle is written back through
        // EventSortListener.
        sortButton.applyDirection(EventLogManager.getSortDirection())
        sortButton.setSortListener(EventSortListener())
    }

    private fun bindShareButton(view: View) {
        val shareButton = view.findViewById<OsdkDevShareButton>(
            DynamicR.getResId(
                "dsb_fragment_event_share",
                "id"
            )
        )
        // This button shares the whole list through shareAll, unlike the detail view's share
        // button, which shares a single event.
        shareButton.setShareListener(EventShareListener())
    }

    private fun bindReportButton(view: View) {
        val reportButton = view.findViewById<OsdkDevReportButton>(
            DynamicR.getResId(
                "drb_fragment_event_report",
                "id"
            )
        )
        // The list-level listener would call reportAll; reporting a single event is done from the
        // button in the detail view.
        reportButton.setReportListener(EventReportListener())
        // The list-wide report button is not shown on the event page
        reportButton.setVisibility(View.GONE)
    }

    private fun bindClearButton(view: View) {
        val clearButton = view.findViewById<OsdkDevClearButton>(
            DynamicR.getResId(
                "dcb_fragment_event_clear",
                "id"
            )
        )
        // Sets the confirmation dialog's title, message, confirm label and cancel label; the
        // message warns that a cleared event list cannot be recovered.
        clearButton.showDialog(
            "是否清空当前事件列表",
            "点击清空后会清空当前事件列表，清空后无法恢复",
            "清空",
            "取消"
        )
        clearButton.setClearListener(EventClearListener())
    }

    private fun bindRefreshButton(view: View) {
        val refreshButton = view.findViewById<OsdkDevRefreshButton>(
            DynamicR.getResId(
                "drb_fragment_event_refresh",
                "id"
            )
        )
        // Refreshing is handed to the manager's refresh; this fragment never touches the
        // list data directly.
        refreshButton.setRefreshListener(EventRefreshListener())
    }

    private fun setupRecyclerView(view: View) {
        // If no activity is attached, none of this runs, and the list is left with no layout
        // manager and no adapter.
        activity?.let { fragmentActivity ->
            val linearLayoutManager =
                LinearLayoutManager(fragmentActivity)
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            val recyclerView = view.findViewById<RecyclerView>(
                DynamicR.getResId(
                    "rv_fragment_event",
                    "id"
                )
            )
            recyclerView.layoutManager = linearLayoutManager
            // EventAdapter is used as one shared instance, so each time this page's view is
            // created, the click listeners set by any earlier view are replaced.
            recyclerView.adapter = EventAdapter
            EventAdapter.setItemClickListener(object : ItemClickListener<EventInfo> {
                override fun onItemClick(index: Int, item: EventInfo?) {
                    // A null item is ignored; otherwise the detail view is shown with a copy
                    // action that copies this event and a close action that does nothing.
                    item?.let {
                        val detailView = buildDetailView(it)
                        DetailDialog.show(detailView, object : DetailDialog.DetailDialogListener {
                            override fun onCopy() {
                                EventLogManager.copyItem(it)
                            }

                            override fun onClose() {}
                        }, getPageType())
                    }
                }
            })
            // A long press copies the event without opening the dialog, using the same copyItem
            // call as the dialog's copy action.
            EventAdapter.setItemLongClickListener(EventLongClickListener())
        }
    }

    override fun onDestroyView() {
        // The shared adapter outlives this view, so it lets go of the list and of the listeners
        // that hold this page; the next view sets them again.
        view?.findViewById<RecyclerView>(DynamicR.getResId("rv_fragment_event", "id"))?.adapter = null
        EventAdapter.setItemClickListener(null)
        super.onDestroyView()
    }

    /**
     * Returns null when the fragment has no activity. Otherwise it inflates the detail layout,
     * fills in the name, status, time and category, wires per-event report and share buttons, and
     * fills an inner list from buildDetailItems.
     */
    private fun buildDetailView(eventInfo: EventInfo): View? {
        activity?.let { fragmentActivity ->
            val detailLayout =
                DynamicR.getResId("osdk_view_devtools_event_info_detail", "layout")
            // No parent is passed, because the view is handed to DetailDialog, which places it.
            val view = LayoutInflater.from(fragmentActivity).inflate(detailLayout, null, false)
            val tvName = view.findViewById<TextView>(
                DynamicR.getResId("tv_event_detail_name", "id")
            )
            tvName.text = eventInfo.eventName
            val tvStatus = view.findViewById<TextView>(
                DynamicR.getResId("tv_event_detail_status", "id")
            )
            // Any event whose isSuccess is false gets the failure label and color, so this view
            // has no separate state for an event that has not been sent yet.
            if (eventInfo.isSuccess) {
                tvStatus.text = "[上报成功]"
                tvStatus.setTextColor(
                    DevResources.getColor(
                        DynamicR.getResId(
                            "osdk_color_devtools_base_success",
                            "color"
                        )
                    )
                )
            } else {
                tvStatus.text = "[上报失败]"
                tvStatus.setTextColor(
                    DevResources.getColor(
                        DynamicR.getResId(
                            "osdk_color_devtools_base_fail",
                            "color"
                        )
                    )
                )
            }
            val reportButton = view.findViewById<OsdkDevReportButton>(
                DynamicR.getResId(
                    "drb_event_detail_report",
                    "id"
                )
            )
            // This button resends only this event through reportItem, unlike the hidden
            // list-level button that reports everything.
            reportButton.setReportListener(object : OsdkDevReportButton.ReportListener {
                override fun onReport() {
                    EventLogManager.reportItem(eventInfo)
                }
            })
            val shareButton = view.findViewById<OsdkDevShareButton>(
                DynamicR.getResId(
                    "dsb_event_detail_share",
                    "id"
                )
            )
            shareButton.setShareListener(object : OsdkDevShareButton.ShareListener {
                override fun onShare() {
                    EventLogManager.shareItem(eventInfo)
                }
            })
            val tvHappenTime = view.findViewById<TextView>(
                DynamicR.getResId("tv_event_happen_time", "id")
            )
            tvHappenTime.text = eventInfo.getHappenTimeText()
            val tvCategory = view.findViewById<TextView>(
                DynamicR.getResId("tv_event_detail_type", "id")
            )
            tvCategory.text = eventInfo.eventTypeName
            val linearLayoutManager =
                LinearLayoutManager(fragmentActivity)
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            val recyclerView = view.findViewById<RecyclerView>(
                DynamicR.getResId("rv_event_detail", "id")
            )
            recyclerView.layoutManager = linearLayoutManager
            // The rows appear in the order buildDetailItems returns them.
            recyclerView.adapter = BaseDetailAdapter(buildDetailItems(eventInfo))
            return view
        }
        return null
    }

    /**
     * Builds eight rows in a fixed order: report time, log id, magic tag, params, header, query,
     * extra params and response. Each of the first three wraps a single key/value pair as JSON and
     * passes true as its third argument.
     */
    private fun buildDetailItems(eventInfo: EventInfo): List<BaseDetailItem> {
        val reportTimeDetailItem = BaseDetailItem(
            "report_time",
            DevDebugUtils.keyValueToJson(
                "report_time",
                eventInfo.reportTime
            ),
            true
        )
        val logIdDetailItem = BaseDetailItem(
            "log_id",
            DevDebugUtils.keyValueToJson("log_id", eventInfo.logId),
            true
        )
        val magicTagDetailItem = BaseDetailItem(
            "magic_tag",
            DevDebugUtils.keyValueToJson("magic_tag", eventInfo.magicTag),
            true
        )
        // Missing params, header, extra params and response fall back to ModuleRegistry.emptyJson
        // instead of null.
        val params = eventInfo.eventParams ?: ModuleRegistry.emptyJson
        // The event type decides which row uses the four-argument form with false, true.
        // DEVICE_REGISTER flags the header, APP_ALERT_CHECK flags the query, and every other type
        // flags the params. For example, a DEVICE_REGISTER event gets params and query in the
        // two-argument form and the header with false, true.
        val eventParamsDetailItem = if ((eventInfo.eventType == EventInfo.EventType.DEVICE_REGISTER) ||
            (eventInfo.eventType == EventInfo.EventType.APP_ALERT_CHECK)
        ) {
            BaseDetailItem("event_params", params)
        } else {
            BaseDetailItem("event_params", params, false, true)
        }
        val header = eventInfo.eventHeader ?: ModuleRegistry.emptyJson
        val eventHeaderDetailItem = if (eventInfo.eventType == EventInfo.EventType.DEVICE_REGISTER) {
            BaseDetailItem("event_header", header, false, true)
        } else {
            BaseDetailItem("event_header", header)
        }
        val eventQueryDetailItem = if (eventInfo.eventType == EventInfo.EventType.APP_ALERT_CHECK) {
            // The query map is converted with mapToJson for every type; only the flag arguments
            // differ.
            BaseDetailItem("event_query", DevDebugUtils.mapToJson(eventInfo.query), false, true)
        } else {
            BaseDetailItem("event_query", DevDebugUtils.mapToJson(eventInfo.query))
        }
        val extraParams = eventInfo.extraParams ?: ModuleRegistry.emptyJson
        val eventExtraParamsDetailItem = BaseDetailItem("event_extra_params", extraParams)
        val response = eventInfo.eventResponse ?: ModuleRegistry.emptyJson
        val eventResponseDetailItem = BaseDetailItem("event_response", response)
        return listOf(
            reportTimeDetailItem,
            logIdDetailItem,
            magicTagDetailItem,
            eventParamsDetailItem,
            eventHeaderDetailItem,
            eventQueryDetailItem,
            eventExtraParamsDetailItem,
            eventResponseDetailItem
        )
    }

    companion object {
        const val TAG: String = "EventFragment"

        /**
         * Arguments are set only when the bundle is non-null; a null bundle leaves the fragment
         * without arguments.
         */
        fun newInstance(bundle: Bundle?): EventFragment {
            val fragment = EventFragment()
            if (bundle != null) {
                fragment.setArguments(bundle)
            }
            return fragment
        }
    }
}
