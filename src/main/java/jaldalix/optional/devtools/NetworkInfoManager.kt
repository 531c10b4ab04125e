/*
 * Collects network request records, keeps the ones that pass DevToolsSwitches.NetworkFilter, and
 * publishes a filtered, time-sorted view to DevToolsLiveDataHub. Each filter property (keyword,
 * result, host, path, method) re-runs applyFilter only when its value actually changes. Host and
 * path option lists are rebuilt from the sets of seen hosts and paths and pushed to
 * HostPathLiveDataHub. Adding a record updates those sets, reports failures to
 * DevToolsErrorReporter, refreshes the view and opens NetworkErrorActivity for failures. doShare
 * exports a time-ordered copy through ExportHelper.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.optional.devtools.impl.capacity.network.NetworkErrorActivity
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevSortButton
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject

object NetworkInfoManager : BaseInfoManager<NetworkInfo>("network") {

    private val hostSet = CopyOnWriteArraySet<String>()
    private val pathSet = CopyOnWriteArraySet<String>()

    /**
     * Matched case-insensitively as a substring of the URL. The empty default matches every
     * record, since any string contains the empty string.
     */
    var keyword: String = ""
        set(value) {
            if (field != value) {
                field = value
                applyFilter()
            }
        }

    /**
     * Defaults to the FAIL status, so until it is changed only records whose statusName equals
     * that value pass. The ALL value turns this check off.
     */
    var result: String = NetworkInfo.ResultStatus.FAIL.value
        set(value) {
            if (field != value) {
                field = value
                applyFilter()
            }
        }

    val resultOptions: List<String>
        get() {
            val resultList = ArrayList<String>()
            NetworkInfo.ResultStatus.values().forEach {
                resultList.add(it.value)
            }
            return resultList
        }

    // Written directly by clearFilters without re-filtering.
    private var selectedHost: String = ALL_HOST_LABEL

    var host: String
        get() = selectedHost
        set(value) {
            if (selectedHost != value) {
                selectedHost = value
                applyFilter()
            }
        }

    /**
     * Seen hosts sorted alphabetically, with ALL_HOST_LABEL put first. For example, seen {b.com,
     * a.com} gives [ALL_HOST_LABEL, a.com, b.com].
     */
    val hostOptions: List<String>
        get() {
            val hostList = hostSet.toMutableList()
            if (hostList.size > 1) {
                hostList.sortWith(compareBy<String> { it })
            }
            hostList.add(0, ALL_HOST_LABEL)
            return hostList
        }

    // Written directly by clearFilters without re-filtering.
    private var selectedPath: String = ALL_PATH_LABEL

    var path: String
        get() = selectedPath
        set(value) {
            if (selectedPath != value) {
                selectedPath = value
                applyFilter()
            }
        }

    /**
     * Built the same way as hostOptions: sorted seen paths behind ALL_PATH_LABEL.
     */
    val pathOptions: List<String>
        get() {
            val pathList = pathSet.toMutableList()
            if (pathList.size > 1) {
                pathList.sortWith(compareBy<String> { it })
            }
            pathList.add(0, ALL_PATH_LABEL)
            return pathList
        }

    var method: String = NetworkInfo.RequestMethod.ALL.value
        set(value) {
            if (field != value) {
                field = value
                applyFilter()
            }
        }

    val methodOptions: List<String>
        get() {
            val methodList = ArrayList<String>()
            NetworkInfo.RequestMethod.values().forEach {
                methodList.add(it.value)
            }
            return methodList
        }

    /**
     * Synchronized so that concurrent records update the sets, the published options and the
     * filtered view one at a time. Returns false without storing when the config filter rejects
     * the item or the base store does not accept it. On success, the error report and the error
     * screen happen only for failed requests.
     */
    @Synchronized
    fun addNetworkInfo(item: NetworkInfo): Boolean {
        if (!DevToolsSwitches.NetworkFilter.isAllowed(item)) {
            return false
        }
        if (super.addItem(item)) {
            addHost(item.host)
            addPath(item.path)

            logError(item)

            applyFilter()

            showErrorActivity(item)
            return true
        }
        return false
    }

    /**
     * Routes base-class adds through addNetworkInfo so the config filter and its side effects
     * apply there too.
     */
    override fun addItem(item: NetworkInfo): Boolean {
        return addNetworkInfo(item)
    }

    private fun addHost(host: String) {
        // The set ignores duplicate hosts, but the options are still republished.
        hostSet.add(host)
        notifyHostChanged()
    }

    private fun notifyHostChanged() {
        HostPathLiveDataHub.setHosts(hostOptions)
    }

    private fun addPath(path: String) {
        pathSet.add(path)
        notifyPathChanged()
    }

    private fun notifyPathChanged() {
        HostPathLiveDataHub.setPaths(pathOptions)
    }

    private fun logError(item: NetworkInfo) {
        if (!item.isSuccess) {
            val errorMessage = "path：${item.path}\nmessage：${item.responseMessage}\nlog_id：${item.logId}"

            DevToolsErrorReporter.reportNetworkError(item.happenTime, item.responseCode, errorMessage, item.networkSolution, item.throwable)
        }
    }

    private fun showErrorActivity(item: NetworkInfo) {
        if (!item.isSuccess) {
            NetworkErrorActivity.show(item)
        }
    }

    override val copyTag: String get() {
        return "networkInfo"
    }

    /**
     * Sorts a copy ascending by happenTime, so the caller's list keeps its order. Only a failed
     * share shows a toast.
     */
    override fun doShare(infoList: List<NetworkInfo>) {
        val list = ArrayList<NetworkInfo>()
        list.addAll(infoList)
        if (list.size > 1) {
            list.sortWith(compareBy<NetworkInfo> { it.happenTime })
        }

        ExportHelper.exportAndShare(
            TYPE,
            buildShareFileName(),
            list,
            object : ExportHelper.ExportListener {
                override fun onSuccess() {
                }

                override fun onFailure() {
                    DevToast.showToast(DynamicR.getResId("osdk_string_devtools_share_network_fail", "string"))
                }
            },
            "",
            DevResources.getString(DynamicR.getResId("osdk_string_devtools_share_network", "string"))
        )
    }

    private fun buildShareFileName(): String {
        return "network_${System.currentTimeMillis()}.json"
    }

    /**
     * Builds a JSON body of labelled status code, response code, path, log id and message strings,
     * then posts it with the default callback. If a put throws, the fields after it are left out
     * and the partial object is still posted.
     */
    private fun reportApiError(networkInfo: NetworkInfo) {
        var jsonObject = JSONObject()
        try {
            jsonObject.put("status_code", "状态码: ${networkInfo.httpCode}")
            jsonObject.put("error_code", "错误码: ${networkInfo.responseCode}")
            jsonObject.put("error_path", "接口名称: ${networkInfo.path}")
            jsonObject.put("error_logid", "x-tt-logid: ${networkInfo.logId}")
            jsonObject.put("error_msg", "报错信息: ${networkInfo.responseMessage}")
        } catch (e: Exception) {

        }
        DevToolsReport.DevToolsReporter.post(DevPrefs.getString(DevToolsReport.ReportUrls.KEY_API_ERROR_URL, DevToolsReport.ReportUrls.API_ERROR_URL), jsonObject, DevToolsReport.getDefaultCallback())
    }

    /**
     * Sends every item that the base class reports as added to reportApiError.
     */
    override fun doReportItem(networkInfo: NetworkInfo) {
        reportApiError(networkInfo)
    }

    override fun doReport(itemList: List<NetworkInfo>) {

    }

    override fun doRefresh() {
    }

    override fun doClear() {
        // Writes the backing fields directly so the host and path setters do not each trigger
        // applyFilter. A single applyFilter at the end refreshes the view after the reset option
        // lists are published.
        hostSet.clear()
        selectedHost = ALL_HOST_LABEL
        notifyHostChanged()
        pathSet.clear()
        selectedPath = ALL_PATH_LABEL
        notifyPathChanged()
        applyFilter()
    }

    /**
     * Keeps items that pass all five checks, sorts them ascending by happenTime and reverses them
     * for DESC. For example, times 5, 1, 3 become 1, 3, 5 and then 5, 3, 1 before going to
     * DevToolsLiveDataHub.
     */
    override fun onDirectionChanged() = applyFilter()

    fun applyFilter() {
        val filtered = ArrayList<NetworkInfo>()
        for (item in itemList) {
            if (matchesAll(item)) {
                filtered.add(item)
            }
        }
        if (filtered.size > 1) {
            filtered.sortWith(compareBy<NetworkInfo> { it.happenTime })
        }
        if (getSortDirection() == OsdkDevSortButton.SortDirection.DESC) {
            filtered.reverse()
        }
        DevToolsLiveDataHub.setNetworks(filtered)
    }

    private fun matchesAll(item: NetworkInfo): Boolean {
        return matchesKeyword(item) && matchesResult(item) && matchesHost(item) && matchesPath(item) && matchesMethod(item)
    }

    private fun matchesKeyword(item: NetworkInfo): Boolean {
        return item.url.contains(keyword, true)
    }

    private fun matchesResult(item: NetworkInfo): Boolean {
        if (this.result == NetworkInfo.ResultStatus.ALL.value) return true
        return item.statusName == this.result
    }

    private fun matchesHost(item: NetworkInfo): Boolean {
        return if (this.host == ALL_HOST_LABEL) true else item.host == this.host
    }

    private fun matchesPath(item: NetworkInfo): Boolean {
        return if (this.path == ALL_PATH_LABEL) true else item.path == this.path
    }

    private fun matchesMethod(item: NetworkInfo): Boolean {
        return if (this.method == NetworkInfo.RequestMethod.ALL.value) true else item.requestMethodName == this.method
    }

    /**
     * Copies only the log id to the clipboard, with a bold confirmation text taken from the string
     * resource.
     */
    fun copyLogId(networkInfo: NetworkInfo) {
        DevDebugUtils.copyToClipboard(
            networkInfo.logId,
            DevResources.getString(
                DynamicR.getResId("osdk_string_devtools_copy_to_clipboard", "string")
            ),
            "logId"
        )
    }

    private const val TYPE = "network"
    private const val ALL_HOST_LABEL = "全部host"
    private const val ALL_PATH_LABEL = "全部path"
}
