/*
 * Collects log entries for the dev tools log view through BaseInfoManager and publishes a
 * filtered, time-sorted copy to DevToolsLiveDataHub. Each accepted entry marked as a reminder is also
 * sent to DevToolsErrorReporter before the visible list is rebuilt. The keyword, minimum level and
 * tips option are shared state; each setter returns early on an unchanged value and otherwise
 * rebuilds the list. Sharing writes the given entries, sorted by time, to a file, while reporting
 * sends them as text, or shows a toast when that text is blank.
 */
package jaldalix.optional.devtools

import android.util.Log
import com.bytedance.ttgame.tob.common.host.framework.alog.LogInfo
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevSortButton

object LogManager : BaseInfoManager<LogInfo>("log") {
    private const val moduleName = "log"
    private const val tipsOptionAll = "全部类型日志"
    private const val tipsOptionRemindOnly = "仅看有提示"

    private var keyword: String = ""
    /**
     * Minimum level shown; entries with a lower level are filtered out.
     */
    private var filterLevel: Int = Log.VERBOSE
    /**
     * Only an exact match with tipsOptionRemindOnly narrows the list; any other value shows every
     * entry.
     */
    private var tipsFilter: String = tipsOptionAll

    /**
     * Synchronized so entries from several threads are accepted, reported and refiltered one at a
     * time; each add rescans all stored items.
     */
    @Synchronized
    fun addLog(logInfo: LogInfo): Boolean {
        // super.addItem is called explicitly, since addItem here would re-enter the override below
        // and recurse without end.
        if (super.addItem(logInfo)) {
            showRemindNotice(logInfo)
            applyFilter()
            return true
        }
        return false
    }

    /**
     * Routes every addItem call through addLog so reminders and refiltering also run.
     */
    override fun addItem(item: LogInfo): Boolean {
        return addLog(item)
    }

    private fun showRemindNotice(logInfo: LogInfo) {
        if (!logInfo.isRemind()) {
            return
        }
        // A null tips value is reported as an empty string.
        DevToolsErrorReporter.reportLog(
            logInfo.getTime(),
            logInfo.getTag() + ": " + logInfo.getMessage(),
            logInfo.getTips() ?: "",
            logInfo.getThrowable()
        )
    }

    fun getKeyword(): String = keyword

    fun setKeyword(value: String) {
        if (keyword == value) {
            return
        }
        keyword = value
        applyFilter()
    }

    fun getLevelNames(): List<String> = listOf(
        "Verbose",
        "Debug",
        "Info",
        "Warn",
        "Error"
    )

    fun getLevelName(): String = LogInfo.getLevelString(filterLevel)

    fun setLevelName(levelName: String) {
        if (filterLevel == LogInfo.getLevelByString(levelName)) {
            return
        }
        filterLevel = LogInfo.getLevelByString(levelName)
        applyFilter()
    }

    fun getTipsOptions(): List<String> = listOf(
        tipsOptionAll,
        tipsOptionRemindOnly
    )

    fun getTipsFilter(): String = tipsFilter

    fun setTipsFilter(value: String) {
        if (tipsFilter == value) {
            return
        }
        tipsFilter = value
        applyFilter()
    }

    override fun doShare(logs: List<LogInfo>) {
        // Sorting a copy leaves the caller's list in its own order.
        val infos = mutableListOf<LogInfo>().apply {
            addAll(logs)
            sortBy { it.time }
        }
        ExportHelper.exportAndShare(
            moduleName,
            buildShareFileName(),
            infos,
            ShareLogCallback(),
            "",
            DevResources.getString(DynamicR.getResId("osdk_string_devtools_share_log", "string"))
        )
    }

    private fun buildShareFileName(): String {
        // At a clock reading of 123456 ms this gives "log_123456.log".
        return "${moduleName}_" + System.currentTimeMillis() + ".log"
    }

    override fun doReportItem(logInfo: LogInfo) {

    }

    override fun doReport(logs: List<LogInfo>) {
        val infos = mutableListOf<LogInfo>().apply {
            addAll(logs)
            sortBy { it.time }
        }
        val content = infos.listToString()
        // A blank text shows a toast and sends nothing.
        if (content.isBlank()) {
            DevToast.showToast("当前没有日志信息")
            return
        }
        DevToolsReport.DevToolsReporter.report(
            moduleName,
            DevDebugUtils.formatCurrentTime(),
            DevResources.getString(DynamicR.getResId("osdk_string_devtools_report_click_to_detail", "string")),
            true,
            buildShareFileName(),
            content,
            DevToolsReport.getDefaultCallback()
        )
    }

    override val copyTag get() = "logInfo"

    override fun doClear() {
        applyFilter()
    }

    override fun doRefresh() {
        applyFilter()
    }

    /**
     * For passing entries with times 3, 1 and 2, the ascending sort gives 1, 2, 3, and DESC
     * reverses this to 3, 2, 1.
     */
    override fun onDirectionChanged() = applyFilter()

    fun applyFilter() {
        val newLogs = mutableListOf<LogInfo>()
        itemList.forEach {
            if (matchesFilter(it)) {
                newLogs.add(it)
            }
        }
        newLogs.sortBy { it.time }
        if (getSortDirection() == OsdkDevSortButton.SortDirection.DESC) {
            newLogs.reverse()
        }
        DevToolsLiveDataHub.setLogs(newLogs)
    }

    /**
     * The keyword test runs first, then level, then the reminder-only option; any failure hides
     * the entry.
     */
    private fun matchesFilter(logInfo: LogInfo): Boolean {
        if (!matchesKeyword(logInfo)) {
            return false
        }
        if (logInfo.level < filterLevel) {
            return false
        }
        if (tipsFilter == tipsOptionRemindOnly && !logInfo.isRemind()) {
            return false
        }
        return true
    }

    /**
     * Case-insensitive; an empty keyword matches all entries, otherwise the first of tag, message,
     * stack trace or tips that contains it returns true.
     */
    private fun matchesKeyword(logInfo: LogInfo): Boolean {
        if (keyword.isEmpty()) {
            return true
        }
        logInfo.getTag()?.let {
            if (it.contains(keyword, true)) {
                return true
            }
        }
        logInfo.getMessage()?.let {
            if (it.contains(keyword, true)) {
                return true
            }
        }
        logInfo.getStackTraceString()?.let {
            if (it.contains(keyword, true)) {
                return true
            }
        }
        logInfo.getTips()?.let {
            if (it.contains(keyword, true)) {
                return true
            }
        }
        return false
    }
}
