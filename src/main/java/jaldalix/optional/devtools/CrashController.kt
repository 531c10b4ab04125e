/*
 * Keeps the crash records held by the shared base manager. After each accepted batch it reports
 * the newest crash through DevToolsErrorReporter and publishes a time-sorted copy to
 * DevToolsLiveDataHub. The capture switch lives in CrashHandler: setCaptureStatus flips it and
 * starts or stops capture, while reportLatest clears this object's capture-enabled flag after a
 * non-debug report. Sharing exports an oldest-first list to a text file under SHARE_DIR. Manual
 * reporting posts the stack trace and time as JSON, and ReportCallback shows a toast with the
 * result.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevSortButton
import org.json.JSONObject
import java.io.File

object CrashController : BaseInfoManager<CrashInfo>("crash") {

    /**
     * Relative directory made of the two names joined by the platform separator, for example
     * crash/share on Android.
     */
    private val SHARE_DIR = "crash" + File.separator + "share"

    /**
     * These two labels are both the options offered by statusOptions and the only values
     * setCaptureStatus acts on, compared as exact strings.
     */
    private const val STATUS_OPEN = "crash 捕获开启"
    private const val STATUS_CLOSE = "crash 捕获关闭"

    /** Setting that holds the URL crash reports are posted to; defaults to CRASH_URL. */
    const val KEY_REPORT_URL = "sp_crash_report_url"

    /** Capture-enabled flag that disableCapture clears; the capture switch lives in CrashHandler. */
    private var captureEnabled = true

    /**
     * Locks on the object, so concurrent batches run the base add, reporting and refresh one
     * caller at a time.
     */
    @Synchronized
    override fun addAll(crashInfoList: List<CrashInfo>): Boolean {
        // Reporting and refresh happen only when the base class accepts the batch; otherwise
        // nothing else runs and false is returned.
        if (super.addAll(crashInfoList)) {
            // 上报最近的一次
            reportLatest()
            doRefresh()
            return true
        }
        return false
    }

    private fun reportLatest() {
        if (!isCaptureEnabled() || itemList.size <= 0) return
        latestCrash()?.also {
            // 上报
            if (DevToolsSwitches.ErrorReportConfig.isEnabled()) {
                DevToolsErrorReporter.reportCrash(
                    it.happenTime,
                    true,
                    "crash：${it.getSummaryLine()}\n原因：${it.category}",
                    it.solution,
                    it.throwable,
                )
            } else {
                DevToolsErrorReporter.reportCrash(
                    it.happenTime,
                    false,
                    "crash：${it.getSummaryLine()}\n原因：${it.category}",
                    it.solution,
                    it.throwable,
                )
                disableCapture()
            }
        }
    }

    /**
     * Returns the record with the largest happenTime; for times 5, 9, 7 it returns the one at 9.
     * Because sortBy is stable, the last of several equal times in list order wins.
     */
    fun latestCrash(): CrashInfo? {
        if (itemList.isNullOrEmpty()) {
            return null
        }
        // Sorts a copy so the stored list keeps its order.
        val list = ArrayList<CrashInfo>()
        list.addAll(itemList)
        if (list.isEmpty()) {
            return null
        }
        list.sortBy { it.happenTime }
        return list.last()
    }

    fun disableCapture() {
        captureEnabled = false
    }

    fun isCaptureEnabled(): Boolean {
        return captureEnabled
    }

    fun statusOptions(): List<String> {
        return listOf(STATUS_OPEN, STATUS_CLOSE)
    }

    fun currentStatus(): String {
        // Reads the capture switch, not the capture-enabled flag that isCaptureEnabled returns, so
        // the status can still read open after disableCapture.
        return if (CrashHandler.isCrashEnabled()) STATUS_OPEN else STATUS_CLOSE
    }

    fun setCaptureStatus(status: String) {
        // Any other string is ignored, and choosing the current status returns early with no
        // toast.
        if (status == STATUS_OPEN || status == STATUS_CLOSE) {
            if (status == currentStatus()) {
                return
            }
            if (status == STATUS_OPEN) {
                CrashHandler.setCrashEnabled(true)
                CrashHandler.installHandler()
                DevToast.showToast(DynamicR.getResId("osdk_string_devtools_open_crash", "string"))
            } else {
                CrashHandler.setCrashEnabled(false)
                CrashHandler.uninstallHandler()
                DevToast.showToast(DynamicR.getResId("osdk_string_devtools_close_crash", "string"))
            }
        }
    }

    override fun doShare(infoList: List<CrashInfo>) {
        val sortInfoList = ArrayList<CrashInfo>()
        sortInfoList.addAll(infoList)
        sortInfoList.sortBy { it.happenTime }
        ExportHelper.exportAndShare(
            SHARE_DIR,
            shareFileName(),
            sortInfoList,
            CrashShareCallback(),
            "",
            DevResources.getString(
                DynamicR.getResId(
                    "osdk_string_devtools_share_crash",
                    "string"
                )
            )
        )
    }

    /**
     * The name carries the current epoch milliseconds: a call at 1234 ms gives crash_1234.txt.
     */
    private fun shareFileName(): String {
        return "crash_${System.currentTimeMillis()}.txt"
    }

    override fun doReportItem(info: CrashInfo) {
        sendReport(info)
    }

    /**
     * The passed list is ignored; only the newest crash is sent, or a toast appears when none
     * exist.
     */
    override fun doReport(infoList: List<CrashInfo>) {
        latestCrash()?.also {
            sendReport(it, true)
        } ?: DevToast.showToast("当前没有 crash 信息")
    }

    /**
     * A failed put is swallowed and the request is still sent with whatever fields were set.
     * isLastOne only picks the toast text.
     */
    private fun sendReport(crashInfo: CrashInfo, isLastOne: Boolean = false) {
        val body = JSONObject()
        try {
            body.put("crash", crashInfo.getStackTraceText())
            body.put("timestamp", crashInfo.happenTime)
        } catch (_: Exception) {
        }
        DevToolsReport.DevToolsReporter.post(
            DevPrefs.getString(KEY_REPORT_URL, DevToolsReport.ReportUrls.CRASH_URL),
            body,
            ReportCallback(isLastOne)
        )
    }

    override fun doClear() {
        CrashHandler.clearCrashList()
        doRefresh()
    }

    override val copyTag: String
        get() = "crashInfo"

    fun onInit() {
        // do nothing
    }

    /**
     * Sorted oldest first, then reversed for DESC: times 3, 1, 2 become 1, 2, 3, or 3, 2, 1.
     */
    override fun onDirectionChanged() = doRefresh()

    override fun doRefresh() {
        // 刷新数据列表
        val filteredCrashes = ArrayList<CrashInfo>()
        filteredCrashes.addAll(itemList)
        filteredCrashes.sortBy { it.happenTime }
        if (getSortDirection() == OsdkDevSortButton.SortDirection.DESC) {
            filteredCrashes.reverse()
        }
        DevToolsLiveDataHub.setCrashes(filteredCrashes)
    }
}
