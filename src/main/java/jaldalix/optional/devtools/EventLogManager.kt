/*
 * Keeps the devtools list of tracked events and the filtered, sorted view built from it. New
 * events go through the base manager's addEvent and addEvents. Accepted events go to DevToolsApi
 * when their name is a known business event, and then the view is rebuilt. The keyword and
 * statusFilter setters, data changes and base-class calls all lead into refreshList, which hands
 * the result to DevToolsLiveDataHub. Sharing exports a sorted copy as a JSON file, while upload only
 * shows a "disabled" toast.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevSortButton

/**
 * Displays tracked events.
 */
object EventLogManager : BaseInfoManager<EventInfo>("event") {

    private const val eventType = "event"

    private const val allStatus = "全部上报状态"
    private const val successStatus = "成功"
    private const val failStatus = "失败"

    /**
     * Assigning the same value does nothing; a different value rebuilds the view at once.
     */
    var keyword: String = ""
        set(value) {
            if (field != value) {
                field = value
                refreshList()
            }
        }

    /**
     * Returns a new list on each read; its first entry is the default and turns status filtering
     * off.
     */
    val statusOptions: List<String>
        get() = listOf(allStatus, successStatus, failStatus)

    var statusFilter: String = allStatus
        set(value) {
            if (field != value) {
                field = value
                refreshList()
            }
        }

    /**
     * Holds the object's lock, so this add and the batch add never interleave. Only events the
     * base class accepts are forwarded and refresh the view.
     */
    @Synchronized
    fun addEvent(eventInfo: EventInfo): Boolean {
        if (super.addItem(eventInfo)) {
            cacheEvents(listOf(eventInfo))
            refreshList()
            return true
        }
        return false
    }

    @Synchronized
    fun addEvents(eventInfoList: List<EventInfo>): Boolean {
        if (super.addAll(eventInfoList)) {
            cacheEvents(eventInfoList)
            refreshList()
            return true
        }
        return false
    }

    /**
     * Only events whose names appear in BusinessEventNames' full list reach DevToolsApi; all
     * others stay local.
     */
    private fun cacheEvents(eventInfoList: List<EventInfo>) {
        eventInfoList.forEach {
            if (EventNames.BusinessEventNames.ALL_EVENTS.contains(it.eventName)) {
                DevToolsApi.sendEvent(it.eventName, it)
            }
        }
    }

    /**
     * Sorts a copy, so the caller's list keeps its order. EventOrderComparator gives the same
     * order as the on-screen view.
     */
    override fun doShare(infoList: List<EventInfo>) {
        val tmpList = ArrayList<EventInfo>()
        tmpList.addAll(infoList)
        if (tmpList.size > 1) {
            tmpList.sortWith(EventOrderComparator())
        }
        ExportHelper.exportAndShare(
            eventType, buildShareFileName(), tmpList, EventShareCallback(), "",
            DevResources.getString(DynamicR.getResId("osdk_string_devtools_share_event", "string"))
        )
    }

    /**
     * For example, at time 42 ms this gives "event_42.json".
     */
    private fun buildShareFileName(): String {
        return "${eventType}_${System.currentTimeMillis()}.json"
    }

    /**
     * Always asks for the event's text to be saved as a file. Each call builds a new timestamped
     * file name.
     */
    override fun doReportItem(eventInfo: EventInfo) {
        DevToolsReport.DevToolsReporter.report(
            infoType = eventType, timeStamp = eventInfo.getHappenTimeText(),
            showContent = eventInfo.eventName, needSaveAsFile = true, fileName = buildShareFileName(),
            fileContent = eventInfo.toString(),
            DevToolsReport.getDefaultCallback()
        )
    }

    override fun doReport(infoList: List<EventInfo>) {
        DevToast.showToast(DynamicR.getResId("osdk_string_devtools_function_disable", "string"))
    }

    override fun doClear() {
        refreshList()
    }

    override val copyTag: String get() = "eventInfo"

    override fun doRefresh() {
        ServiceManager.getService(IAppLogService::class.java).flush()
    }

    /**
     * Filters first, then sorts ascending. A descending direction reverses that order instead of
     * using a second comparator.
     */
    override fun onDirectionChanged() = refreshList()

    fun refreshList() {
        // 过滤
        val eventList = ArrayList<EventInfo>()
        itemList.forEach { eventInfo ->
            if (matchesFilter(eventInfo)) {
                eventList.add(eventInfo)
            }
        }
        // 排序
        if (eventList.size > 1) {
            eventList.sortWith(EventSortComparator())
        }
        if (getSortDirection() == OsdkDevSortButton.SortDirection.DESC) {
            eventList.reverse()
        }
        DevToolsLiveDataHub.setEvents(eventList)
    }

    // Keeps events whose name contains the keyword and whose report result matches the status filter.
    private fun matchesFilter(eventInfo: EventInfo): Boolean {
        // Case-insensitive, so the keyword "login" matches "User_Login".
        if (!eventInfo.eventName.contains(keyword, ignoreCase = true)) {
            return false
        }
        // The all-status option fails both tests, so events with either result are kept.
        if ((statusFilter == successStatus && !eventInfo.isSuccess)
            || (statusFilter == failStatus && eventInfo.isSuccess)
        ) {
            return false
        }
        return true
    }

}
