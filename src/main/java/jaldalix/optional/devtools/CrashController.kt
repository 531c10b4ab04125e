/*
 * Keeps the crash records held by the shared base manager. After each accepted batch it reports
 * the newest crash through DevToolsErrorReporter and publishes a time-sorted copy to
 * DevToolsDataStore. Capture flags live in SettingsHolder: setCaptureStatus flips the switch and
 * starts or stops capture, while reportLatest clears the capture-enabled flag after a non-debug
 * report. Sharing exports an oldest-first list to a text file under SHARE_DIR. Manual reporting
 * posts the stack trace and time as JSON, and ReportCallback shows a toast with the result.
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

    /**
     * Locks on the object, so concurrent batches run the base add, reporting and refresh one
     * caller at a time.
     */
    @Synchronized
    override fun addInfoList(crashInfoList: List<CrashInfo>): Boolean {
        // Reporting and refresh happen only when the base class accepts the batch; otherwise
        // nothing else runs and false is returned.
        if (super.addInfoList(crashInfoList)) {
            // 上报最近的一次
            reportLatest()
            refreshList()
            return true
        }
        return false
    }

    private fun reportLatest() {
        if (!SettingsHolder.isCaptureEnabled() || allInfos().size <= 0) return
        latestCrash()?.also {
            // 上报
            if (DevtoolsConfig.ConfigHolder.isEnabled()) {
                DevToolsErrorReporter.reportCrash(
                    it.happenTime,
                    true,
                    "crash：${it.summaryLine}\n原因：${it.category}",
                    it.solution,
                    it.throwable,
                )
            } else {
                DevToolsErrorReporter.reportCrash(
                    it.happenTime,
                    false,
                    "crash：${it.summaryLine}\n原因：${it.category}",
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
        val crashList = allInfos()
        if (crashList.isNullOrEmpty()) {
            return null
        }
        // Sorts a copy so the stored list keeps its order.
        val list = ArrayList<CrashInfo>()
        list.addAll(allInfos())
        if (list.isEmpty()) {
            return null
        }
        list.sortBy { it.happenTime }
        return list.last()
    }

    fun disableCapture() {
        SettingsHolder.setCaptureEnabled(false)
    }

    fun isCaptureEnabled(): Boolean {
        return SettingsHolder.isCaptureEnabled()
    }

    fun statusOptions(): List<String> {
        return listOf(STATUS_OPEN, STATUS_CLOSE)
    }

    fun currentStatus(): String {
        // Reads the capture switch, not the capture-enabled flag that isCaptureEnabled returns, so
        // the status can still read open after disableCapture.
        return if (SettingsHolder.isCaptureSwitchOn()) STATUS_OPEN else STATUS_CLOSE
    }

    fun setCaptureStatus(status: String) {
        // Any other string is ignored, and choosing the current status returns early with no
        // toast.
        if (status == STATUS_OPEN || status == STATUS_CLOSE) {
            if (status == currentStatus()) {
                return
            }
            if (status == STATUS_OPEN) {
                SettingsHolder.setCaptureSwitch(true)
                SettingsHolder.startCapture()
                DevToast.showToast(DynamicR.getResId("osdk_string_devtools_open_crash", "string"))
            } else {
                SettingsHolder.setCaptureSwitch(false)
                SettingsHolder.stopCapture()
                DevToast.showToast(DynamicR.getResId("osdk_string_devtools_close_crash", "string"))
            }
        }
    }

    override fun shareInfoList(infoList: MutableList<CrashInfo>) {
        val sortInfoList = ArrayList<CrashInfo>()
        sortInfoList.addAll(infoList)
        sortInfoList.sortBy { it.happenTime }
        ShareExporter.exportAndShare(
            SHARE_DIR,
            shareFileName(),
            sortInfoList,
            ShareCallback(),
            "",
            ResourceTextHelper.getString(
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

    override fun reportInfo(info: CrashInfo) {
        sendReport(info)
    }

    /**
     * The passed list is ignored; only the newest crash is sent, or a toast appears when none
     * exist.
     */
    override fun reportInfoList(infoList: MutableList<CrashInfo>) {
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
            body.put("crash", crashInfo.stackTraceText)
            body.put("timestamp", crashInfo.happenTime)
        } catch (_: Exception) {
        }
        DevToolsHttp.DevToolsReporter.post(
            "https://api.example/cloud_utools/invoke/reportCrash",
            body,
            ReportCallback(isLastOne)
        )
    }

    override fun clearInfos() {
        SettingsHolder.clearCrashes()
        refreshList()
    }

    override fun infoKey(): String {
        return "crashInfo"
    }

    override fun onInit() {
        // do nothing
    }

    /**
     * Sorted oldest first, then reversed for DESC: times 3, 1, 2 become 1, 2, 3, or 3, 2, 1.
     */
    override fun refreshList() {
        // 刷新数据列表
        val filteredCrashes = ArrayList<CrashInfo>()
        filteredCrashes.addAll(allInfos())
        filteredCrashes.sortBy { it.happenTime }
        if (sortDirection() == OsdkDevSortButton.SortDirection.DESC) {
            filteredCrashes.reverse()
        }
        DevToolsDataStore.setCrashes(filteredCrashes)
    }
}
