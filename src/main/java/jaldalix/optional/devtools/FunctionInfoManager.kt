/*
 * Collects function-check records for the dev tools panel, filters them by module and result for
 * display, and sends them out through error reporting, sharing and reporting. Every record enters
 * through addFunctionInfo. Once the base manager accepts a record, a failure that matches no
 * filter keyword goes to the error reporter, and refresh rebuilds the visible list. That list
 * depends on two shared selections, selectedComponent and selectedStatus, whose setters refresh
 * only when the value actually changes. viewType is held separately: changing it notifies the
 * listener but does not refresh.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR

/**
 * 功能检测数据管理
 */
object FunctionInfoManager: BaseInfoManager<FunctionInfo>("function") {

    private const val TYPE_FUNCTION = "function"

    const val VIEW_ALL_INTERFACES = "全部接口"
    const val VIEW_BY_MODULE = "模块分类"
    const val VIEW_REQUIRED_ONLY = "只看必接"

    /**
     * Only one listener is kept; a later setViewTypeListener call replaces the earlier one.
     */
    private var viewType = VIEW_ALL_INTERFACES
    private var viewTypeListener: ((String) -> Unit)? = null

    fun getViewTypeOptions(): List<String> = listOf(VIEW_ALL_INTERFACES, VIEW_BY_MODULE, VIEW_REQUIRED_ONLY)

    fun getViewType(): String = viewType

    fun setViewType(viewType: String) {
        if (this.viewType != viewType) {
            this.viewType = viewType
            viewTypeListener?.invoke(this.viewType)
        }
    }

    fun setViewTypeListener(listener: ((String) -> Unit)?) {
        viewTypeListener = listener
    }

    private const val ALL_MODULES = "全部模块"
    const val OTHER_MODULES = "其他模块"

    /**
     * Starts at ALL_MODULES, so no module filtering happens until a specific module is chosen.
     */
    private var selectedComponent: String = ALL_MODULES

    private fun getDefaultComponents(): List<String> = componentsLazy.value
    /**
     * The option list is built once, on first use, and reused after that, so modules registered
     * later never appear in it.
     */
    private val componentsLazy = lazy { buildComponentOptions() }

    fun getComponents(): List<String> {
        return getDefaultComponents()
    }

    fun getSelectedComponent(): String = selectedComponent

    fun setSelectedComponent(comp: String) {
        if (selectedComponent != comp) {
            selectedComponent = comp
            doRefresh()
        }
    }

    private const val ALL_RESULTS = "全部结果"
    private const val STATUS_SUCCESS = "成功"
    private const val STATUS_FAILURE = "未成功"

    fun getStatusOptions(): List<String> = listOf(ALL_RESULTS, STATUS_SUCCESS, STATUS_FAILURE)

    /**
     * Defaults to the failure filter, so at first only unsuccessful calls are listed.
     */
    private var selectedStatus: String = STATUS_FAILURE

    fun getSelectedStatus(): String = selectedStatus

    fun setSelectedStatus(status: String) {
        if (selectedStatus != status) {
            selectedStatus = status
            doRefresh()
        }
    }

    /**
     * Synchronized so that concurrent adds cannot interleave the base add, the failure report and
     * the refresh. A record the base add rejects is neither reported nor shown.
     */
    @Synchronized
    fun addFunctionInfo(functionInfo: FunctionInfo):Boolean{
        if (super.addItem(functionInfo)) {
            reportFailure(functionInfo)
            doRefresh()
            return true
        }
        return false
    }

    /**
     * Casts with as, so passing anything that is not a FunctionInfo throws ClassCastException.
     */
    override fun addItem(o: FunctionInfo): Boolean = addFunctionInfo(o)

    private fun reportFailure(functionInfo: FunctionInfo) {

        if (functionInfo.status == FunctionInfo.InvokeStatus.STATUS_INVOKE_SUCCESS) {
            return
        }

        // The keyword match ignores case. For example, the keyword "timeout" suppresses a failure
        // whose message is "Network TIMEOUT".
        for (keyword in DevToolsSwitches.ErrorReportConfig.cancelWords) {
            if (functionInfo.errorMsg.contains(keyword, true)) {
                return
            }
        }

        DevToolsErrorReporter.reportFunctionError(
            functionInfo.happenTime,
            functionInfo.errorCode,
            "接口：" + functionInfo.serviceMethod + ", " + functionInfo.methodName + "\n错误信息：" + functionInfo.errorMsg,
            functionInfo.solution,
            functionInfo.reference,
            functionInfo.reception
        )
    }

    override fun doClear() {
        doRefresh()
    }

    /**
     * Copies into a new list before sorting, so the caller's list keeps its order. The export is
     * ordered oldest first by happen time.
     */
    override fun doShare(infoList: List<FunctionInfo>) {
        val shareList = ArrayList<FunctionInfo>()
        shareList.addAll(infoList)

        if (shareList.size > 1) {
            shareList.sortWith(compareBy { it.happenTime })
        }

        ExportHelper.exportAndShare(
            TYPE_FUNCTION,
            buildFileName(),
            shareList,
            object : ExportHelper.ExportListener {
                override fun onSuccess() {
                }

                override fun onFailure() {
                    DevToast.showToast(DynamicR.getResId("osdk_string_devtools_share_function_fail", "string"))
                }
            },
            "",
            DevResources.getString(
                DynamicR.getResId(
                    "osdk_string_devtools_share_function", "string"
                )
            )
        )
    }

    /**
     * Produces names like "function_<epoch millis>.json". Two calls in the same millisecond return
     * the same name.
     */
    private fun buildFileName(): String = TYPE_FUNCTION + "_" + System.currentTimeMillis() + ".json"

    override fun doReportItem(o: FunctionInfo) {
        showFunctionInfo(o)
    }

    /**
     * Sorts a copy oldest first, the same way share does. If the formatted content is blank, a
     * toast is shown and nothing is reported.
     */
    override fun doReport(infoList: List<FunctionInfo>) {
        val reportList = ArrayList<FunctionInfo>()
        reportList.addAll(infoList)

        if (reportList.size > 1) {
            reportList.sortWith(compareBy { it.happenTime })
        }

        val fileContent = reportList.listToString()
        if (fileContent.isBlank()) {
            DevToast.showToast("当前没有功能检测信息")
            return
        }

        DevToolsReport.DevToolsReporter.report(
            TYPE_FUNCTION,
            DevDebugUtils.formatCurrentTime(),
            DevResources.getString(
                DynamicR.getResId("osdk_string_devtools_report_click_to_detail", "string")
            ),
            true,
            buildFileName(),
            fileContent,
            DevToolsReport.getDefaultCallback()
        )
    }

    /**
     * Sends a single entry's formatted time and text, with an empty file name and empty file
     * content, unlike report, which attaches the whole list as a file.
     */
    private fun showFunctionInfo(functionInfo: FunctionInfo) {
        DevToolsReport.DevToolsReporter.report(
            TYPE_FUNCTION,
            functionInfo.happenDate,
            functionInfo.toString(),
            false,
            "",
            "",
            DevToolsReport.getDefaultCallback()
        )
    }

    override fun onDirectionChanged() {
        doRefresh()
    }

    override val copyTag: String get() = "functionInfo"

    /**
     * Sorts the filtered entries ascending by happen time and then reverses them, so the holder
     * receives the newest entry first.
     */
    override fun doRefresh() {
        val filteredFunctions = ArrayList<FunctionInfo>()
        for (functionInfo in itemList) {
            if (matchesFilters(functionInfo)) {
                filteredFunctions.add(functionInfo)
            }
        }
        if (filteredFunctions.size > 1) {
            filteredFunctions.sortWith(compareBy { it.happenTime })
        }
        filteredFunctions.reverse()
        DevToolsLiveDataHub.setFunctions(filteredFunctions)
    }

    private fun matchesFilters(functionInfo: FunctionInfo): Boolean = matchesComponent(functionInfo) && matchesStatus(functionInfo)

    /**
     * Modules in the option list must match exactly. Any other module counts as OTHER_MODULES. For
     * example, with "A" selected, a record from unlisted module "Z" is hidden; with OTHER_MODULES
     * selected, it is shown.
     */
    private fun matchesComponent(functionInfo: FunctionInfo): Boolean {
        if (selectedComponent == ALL_MODULES) {
            return true
        } else {
            if (getDefaultComponents().contains(functionInfo.compValue)) {
                return selectedComponent == functionInfo.compValue
            } else {
                return selectedComponent == OTHER_MODULES
            }
        }
    }

    /**
     * Any selection other than ALL_RESULTS and STATUS_SUCCESS, including STATUS_FAILURE, matches
     * every record whose status is not STATUS_INVOKE_SUCCESS.
     */
    private fun matchesStatus(functionInfo: FunctionInfo): Boolean {
        if (selectedStatus == ALL_RESULTS) {
            return true
        } else if (selectedStatus == STATUS_SUCCESS && functionInfo.status == FunctionInfo.InvokeStatus.STATUS_INVOKE_SUCCESS) {
            return true
        } else if (selectedStatus != STATUS_SUCCESS && functionInfo.status != FunctionInfo.InvokeStatus.STATUS_INVOKE_SUCCESS) {
            return true
        }
        return false
    }

    /**
     * Puts ALL_MODULES first and OTHER_MODULES last around the available module names; this is the
     * list matchesComponent checks against.
     */
    private fun buildComponentOptions(): List<String> {
        val comps = getAvailableComponentNames().toMutableList()
        comps.add(0, ALL_MODULES)
        comps.add(OTHER_MODULES)
        return comps
    }

    /**
     * Keeps the order of ModuleRegistry.moduleKeys and only keys present in the app components
     * or "common". Keys whose display name is null or empty are dropped.
     */
    private fun getAvailableComponentNames(): List<String> {
        val comps = getCommonComponents()
        val checkList = ArrayList<String>()
        for (sortedComp in ModuleRegistry.moduleKeys) {
            if (comps.contains(sortedComp)) {
                val compValue = DevDebugUtils.getModuleName(sortedComp)
                if (!compValue.isNullOrEmpty()) {
                    checkList.add(compValue)
                }
            }
        }
        return checkList;
    }

    /**
     * Uses the same filter and order as getAvailableComponentNames, but keeps each key paired with
     * its display name.
     */
    fun getComponentPairs(): List<Pair<String, String>> {
        val comps = getCommonComponents()
        val checkList = ArrayList<Pair<String, String>>()
        for (sortedComp in ModuleRegistry.moduleKeys) {
            if (comps.contains(sortedComp)) {
                val compValue = DevDebugUtils.getModuleName(sortedComp)
                if (!compValue.isNullOrEmpty()) {
                    checkList.add(Pair(sortedComp, compValue))
                }
            }
        }
        return checkList
    }

    fun getServiceNames(): List<String> {
        val serviceList = mutableListOf<String>()
        // 仅保留所属组件可用的服务
        val comps = getCommonComponents()
        for (service in GameServiceRegistry.serviceNames) {
            // A service that has no group in serviceGroupMap looks up null, which the string list
            // never contains, so that service is left out.
            if(comps.contains(GameServiceRegistry.serviceGroupMap[service])) {
                serviceList.add(service)
            }
        }
        return serviceList
    }

    /**
     * Builds a new mutable list on every call, so adding "common" never changes what AppInfoUtils
     * returns.
     */
    private fun getCommonComponents() = AppInfoUtils.componentNames.toMutableList().also { it.add("common") }
}
