/*
 * Keeps the error-event list for the dev tools panel. Incoming ErrorInfo records go through
 * addError, which leaves admission to the base manager, shows a tip for unread ones, rebuilds the
 * view and tracks them. The type filter, the read-status filter and the base sort direction all
 * feed updateList. updateList recounts unread items across all events and publishes the filtered,
 * ordered list to DevToolsLiveDataHub and the unread count to StatusLiveDataHub. doShare and
 * doReport copy and order a given list before exporting or uploading it.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevSortButton

/**
 * ErrorInfo 事件管理器，管理错误事件的过滤、分享和上报。
 */
object ErrorInfoManager: BaseInfoManager<ErrorInfo>("error") {
    private const val CATEGORY_KEY = "error"

    /**
     * Counts unread events in the whole event list, not only the filtered ones, and is recomputed
     * from zero on each updateList.
     */
    private var unreadCount: Int = 0         // 未读数量

    /**
     * Holds a type label; the ERROR_ALL label disables type filtering in matchesType.
     */
    private var typeFilter: String = ErrorInfo.ErrorType.ERROR_ALL.label
    private const val STATUS_ALL = "已/未读"
    private const val STATUS_READ = "已读"
    private const val STATUS_UNREAD = "未读"
    private var statusFilter: String = STATUS_ALL

    /**
     * Admission is decided by the base accept. Only an admitted event triggers the tip, the list
     * rebuild and tracking, and only then is true returned.
     */
    @Synchronized
    fun addError(errorInfo: ErrorInfo): Boolean {
        if (super.addItem(errorInfo)) {
            if (!errorInfo.hasRead) {
                StatusLiveDataHub.setTip(errorInfo.errorMsg)
            }
            updateList()
            DevToolsReporter.reportErrorInfo(errorInfo)
            return true
        }
        return false
    }

    /**
     * Routes base-class calls to accept through addError, so every admitted event gets the same
     * side effects.
     */
    override fun addItem(info: ErrorInfo): Boolean {
        return addError(info)
    }

    fun getTypeNames(): List<String> {
        val typeNames = mutableListOf<String>()
        ErrorInfo.ErrorType.values().forEach { typeNames.add(it.label) }
        return typeNames
    }

    fun getType(): String {
        return typeFilter
    }

    fun setType(type: String) {
        // Rebuilds the list only when the label actually changes, so setting the same value again
        // does nothing.
        if (typeFilter != type) {
            typeFilter = type
            updateList()
        }
    }

    fun getStatusNames(): List<String> {
        return listOf(STATUS_ALL, STATUS_READ, STATUS_UNREAD)
    }

    fun getStatusFilter(): String {
        return statusFilter
    }

    fun setStatusFilter(status: String) {
        if (statusFilter != status) {
            statusFilter = status
            updateList()
        }
    }

    /**
     * 分享错误日志，将错误信息导出为 JSON 文件并分享。
     *
     * @param infoList 待分享的错误信息列表
     */
    override fun doShare(infoList: List<ErrorInfo>) {
        // Sorts a copy, so the caller's list is left in its original order.
        val sortedList = ArrayList<ErrorInfo>()
        sortedList.addAll(infoList)
        if (sortedList.size > 1) {
            // Orders by the formatted time string, so the order follows string comparison of that
            // format.
            sortedList.sortWith(compareBy<ErrorInfo> { it.formatHappenTime() })
        }

        ExportHelper.exportAndShare(
            CATEGORY_KEY,
            buildFileName(),
            sortedList,
            object : ExportHelper.ExportListener {
                override fun onSuccess() {
                }

                // Only failure gives feedback; success is silent.
                override fun onFailure() {
                    DevToast.showToast(DynamicR.getResId("osdk_string_devtools_share_error_fail", "string"))
                }

            },
            "",
            DevResources.getString(DynamicR.getResId("osdk_string_devtools_share_error", "string"))
        )
    }

    /**
     * 生成导出文件名，包含时间戳。
     *
     * @return 文件名，格式为 "{category}_{timestamp}.json"
     */
    private fun buildFileName(): String {
        // For example, a clock value of 123 gives "error_123.json".
        return "${CATEGORY_KEY}_${System.currentTimeMillis()}.json"
    }

    private fun reportErrorInfo(errorInfo: ErrorInfo) {
        DevToolsReport.DevToolsReporter.report(
            CATEGORY_KEY,
            errorInfo.formatHappenTime(),
            errorInfo.toString(),
            false,
            "",
            "",
            DevToolsReport.getDefaultCallback()
        )
    }

    override fun doReportItem(info: ErrorInfo) {
        reportErrorInfo(info)
    }

    /**
     * 上报错误信息，将错误列表排序后转换为文件内容并上报；内容为空时仅提示。
     *
     * @param infoList 待上报的错误信息列表
     */
    override fun doReport(infoList: List<ErrorInfo>) {
        val sortedList = ArrayList<ErrorInfo>()
        sortedList.addAll(infoList)
        if (sortedList.size > 1) {
            sortedList.sortWith(compareBy<ErrorInfo> { it.formatHappenTime() })
        }
        val fileContent = sortedList.listToString()
        // A blank result, such as from an empty list, shows a toast and sends no request.
        if (fileContent.isBlank()) {
            DevToast.showToast("当前没有错误信息")
            return
        }
        // Sends the sorted errors as file content together with a generated file name, stamped
        // with the current time rather than any event's time.
        DevToolsReport.DevToolsReporter.report(
            CATEGORY_KEY,
            DevDebugUtils.formatCurrentTime(),
            DevResources.getString(DynamicR.getResId("osdk_string_devtools_report_click_to_detail", "string")),
            true,
            buildFileName(),
            fileContent,
            DevToolsReport.getDefaultCallback()
        )
    }

    override fun doRefresh() {
        updateList()
    }

    override val copyTag: String get() {
        return "errorInfo"
    }

    override fun doClear() {
        updateList()
    }

    override fun onDirectionChanged() = updateList()

    fun updateList() {
        unreadCount = 0
        val filteredList = ArrayList<ErrorInfo>()
        // Every event adds to the unread count before filtering, so events that are filtered out
        // still count.
        for (errorInfo in itemList) {
            if (!errorInfo.hasRead) {
                unreadCount++
            }
            // 过滤条件
            if (!matchesFilter(errorInfo)) {
                continue
            }
            filteredList.add(errorInfo)
        }
        // Sorting is always ascending; descending order comes only from reversing the sorted list
        // afterwards.
        if (filteredList.size > 1) {
            filteredList.sortWith(compareBy<ErrorInfo> { it.formatHappenTime() })
        }
        if (getSortDirection() == OsdkDevSortButton.SortDirection.DESC) {
            filteredList.reverse()
        }
        StatusLiveDataHub.setCount(unreadCount)
        DevToolsLiveDataHub.setErrors(filteredList)
    }

    private fun matchesFilter(errorInfo: ErrorInfo): Boolean {
        if (!matchesType(errorInfo)) return false
        // With STATUS_ALL, or any label not in getStatusNames, neither check rejects the event.
        // For example, with "已读" an unread event returns false.
        if (statusFilter == STATUS_READ && !errorInfo.hasRead) return false
        if (statusFilter == STATUS_UNREAD && errorInfo.hasRead) return false
        return true
    }

    private fun matchesType(errorInfo: ErrorInfo): Boolean {
        if (typeFilter == ErrorInfo.ErrorType.ERROR_ALL.label) return true
        if (errorInfo.getErrorTypeName() != typeFilter) return false
        return true
    }

    fun markAsRead(errorInfo: ErrorInfo) {
        // An already-read event causes no rebuild, so repeated calls are cheap.
        if (!errorInfo.hasRead) {
            errorInfo.hasRead = true
            updateList()
        }
    }

    /**
     * Reflects the count from the last updateList, not the live event list.
     */
    fun hasUnread(): Boolean = unreadCount > 0
}
