/*
 * Builds a list of SDK check items and publishes it through DevToolsInfoRepository. Creating the
 * page starts a background task. The task records a version item comparing each component with the
 * main version, then adds two placeholder items and subscribes to two events that fill them in
 * later. The shared items list is changed by that task and by the event callbacks, and it is posted
 * again after updates so observers see the latest state. Callbacks find items by key, so each key
 * must match exactly between add and lookup.
 */
package jaldalix.optional.devtools

import jaldalix.optional.devtools.ModuleRegistry.ModuleKeys
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

/**
 * SDK version check page implementation.
 *
 * This object provides functionality to check SDK component versions for consistency,
 * verify package names, validate flowpath component dependencies, and display
 * accessed SDK components and plugins.
 */
object SdkVersionCheckPage :
    CheckPage(
        title = "SDK 版本检测",
        liveData = DevToolsInfoRepository.getSdkInfoLiveData(),
    ) {

    /** Type name of this page */
    const val TAG = "EntitySDKInfo"

    /** Thread-safe list of check items */
    private val items = CopyOnWriteArrayList<CheckItem>()

    /**
     * Creates and initializes the SDK version check page.
     */
    override fun createPage(): CheckPage {
        // Returns before any item exists, so the list is empty right after this call. Calling it
        // again rebuilds the items in place of the earlier set.
        DevExecutors.getWorkBackground().execute {
            checkSdkVersions()
        }
        return this
    }

    override val typeName: String get() = TAG

    /**
     * Performs comprehensive SDK version checking.
     *
     * This method runs on a background thread and checks component versions,
     * package names, and flowpath dependencies.
     */
    private fun checkSdkVersions() {
        items.clear()
        // Reference version for each component: if this is 1.2.0 and ad reports 1.1.0, ad lands in
        // the error list.
        val commonHostVersion = AppInfoUtils.mainComponentVersion

        // Check SDK component versions
        val sdkVersionItem = CheckItem.success("SDK 版本", commonHostVersion)
        val versionList = AppInfoUtils.getComponentVersions()

        val versionJson = JSONObject()
        val versionErrorList = mutableListOf<String>()
        // Every component goes into the JSON whether or not it matches. A repeated name overwrites
        // the earlier entry there, while the error list keeps both.
        versionList.forEach {
            // group => version JSONObject
            versionJson.put(it.first, it.second)
            // version check
            val version = it.second
            if (version != commonHostVersion) {
                versionErrorList.add(it.first)
            }
        }
        sdkVersionItem.setDesc(DevDebugUtils.jsonToPrettyString(versionJson))
        // The error status and reason are set only on a mismatch; otherwise the item keeps the
        // state create gave it.
        if (versionErrorList.isNotEmpty()) {
            sdkVersionItem.setStatus("错误")
            sdkVersionItem.setReasonAndSolution(
                reason = "${versionErrorList.joinToString()} 组件未对齐 common_host，版本应对齐为 $commonHostVersion",
                solution = "所有的组件请对齐 common_host 版本，版本为 $commonHostVersion"
            )
        }
        items.add(sdkVersionItem)

        // Check accessed SDK components
        items.add(CheckItem.checkingWith("SDK 接入组件", "调用 onCreate 后显示"))
        // Runs whenever the event fires, possibly long after this method returns. If it never
        // fires, the placeholder stays as added.
        DevToolsApi.subscribe("osdk_on_application_create") {
            val compsItem = items.findByKey("SDK 接入组件")
            compsItem?.let { compItem ->
                val packageName = AppInfoUtils.packageName
                val comps = AppInfoUtils.componentNames
                compItem.setValueAndStatus(comps.joinToString(), "成功")

                // Check package name and component consistency
                val commonConfig = DevToolsApi.getCommonConfig()
                // Only osdkPkgType 1 selects the test suffix. A null config or any other value
                // selects the plain suffix.
                val checkPackageName = if (commonConfig?.osdkPkgType == 1) {
                    ".bytedance.gamecenter.test"
                } else {
                    ".bytedance.gamecenter"
                }

                // For example, a package ending in the suffix with neither union nor cps gives the
                // first warning. A package without the suffix but with cps gives the second. The
                // suffix with union, or neither suffix nor those components, keeps the success
                // status.
                if (packageName.endsWith(checkPackageName) &&
                    !comps.contains(ModuleKeys.UNION_MODULE) &&
                    !comps.contains(ModuleKeys.CPS_MODULE)
                ) {
                    compItem.setStatus("警告").setReasonAndSolution(
                        reason = "包名以 $checkPackageName 结尾, 但是没有依赖流水分账必接组件",
                        solution = "如果要接入流水分账能力, 请依赖流水分账必接组件 union 或者 cps; 如果不接入流水分账能力(官包或者其他渠道包), 包名请不要以 $checkPackageName 结尾",
                    )
                }
                else if (!packageName.endsWith(checkPackageName) &&
                    (comps.contains(ModuleKeys.UNION_MODULE) ||
                    comps.contains(ModuleKeys.CPS_MODULE))
                ) {

                    // Names whichever of the two components is present, for the solution text.
                    val comp = if (comps.contains(ModuleKeys.UNION_MODULE) &&
                        comps.contains(ModuleKeys.CPS_MODULE)) {
                        "union、cps"
                    } else if (comps.contains(ModuleKeys.UNION_MODULE)) {
                        "union"
                    } else {
                        "cps"
                    }
                    compItem.setStatus("警告").setReasonAndSolution(
                        reason = "依赖流水分账必接组件, 但是包名没有以 $checkPackageName 结尾",
                        solution = "如果要接入流水分账能力, 包名请以 $checkPackageName 结尾; 如果不接入流水分账能力(官包或者其他渠道包), 请移除对于流水分账组件 $comp 的依赖"
                    )
                }
            }
            // Posted even when the item was not found.
            DevToolsInfoRepository.postSdkInfoList(items)
        }

        // Check accessed SDK plugins
        items.add(CheckItem.checkingWith("SDK 插件信息", "插件加载完成后显示"))
        DevToolsApi.subscribe("osdk_on_prepare_success") {
            // show sdk plugins
            val pluginItem = items.findByKey("SDK 插件信息")
            pluginItem?.let { _ ->
                val pluginJson = AppInfoUtils.getPluginVersionJson()
                val pluginNameList = mutableListOf<String>()
                pluginJson.keys().forEach {
                    // The value string shows plugin names with that text removed wherever it
                    // appears, while the JSON keeps the full keys.
                    pluginNameList.add(it.replace("jaldalix.plugin.", ""))
                }
                pluginItem.setValueAndStatus(pluginNameList.joinToString(), "成功")
                pluginItem.setDesc(DevDebugUtils.jsonToPrettyString(pluginJson))
                // Posted only when the item was found, unlike the component callback.
                DevToolsInfoRepository.postSdkInfoList(items)
            }
        }
        // First post, holding the version item and both placeholders, before either event has
        // fired.
        DevToolsInfoRepository.postSdkInfoList(items)
    }
}
