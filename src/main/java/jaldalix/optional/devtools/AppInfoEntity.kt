/*
 * Builds the app information check page on a background thread. collectAppInfo fills the shared
 * checkItems list with one CheckItem per property. Values outside the accepted ranges get a status,
 * reason and solution, and the list is then posted to DevToolsInfoRepository. Two items are
 * completed later: the environment item when the "osdk_init_interceptor_success" event arrives, and
 * the supported-ABI item when getAbisAsync calls back. Each callback edits its item in place and
 * posts the same list again, and the copy-on-write list gives readers a stable snapshot while these
 * writes happen.
 */
package jaldalix.optional.devtools

import java.util.concurrent.CopyOnWriteArrayList

object AppInfoEntity : CheckPage(
    "App 基本信息",
    DevToolsInfoRepository.getAppInfoLiveData()
) {

    const val TAG = "EntityAppInfo"

    /**
     * Maps component names to labels; in the ABI check each key found in
     * AppInfoUtils.componentNames adds its own x86 error to the reason.
     */
    private val featureNames = mapOf(
        "ad" to "广告能力",
        "livesdk" to "看播能力",
        "screenrecord" to "录制能力"
    )

    /**
     * Shared by collectAppInfo and its two later callbacks, which look items up by key and change
     * them in place.
     */
    private val checkItems = CopyOnWriteArrayList<CheckItem>()

    override fun createPage(): CheckPage {
        // Collection runs off the calling thread, so the page is returned at once and fills in
        // when DevToolsInfoRepository receives the list.
        DevExecutors.getWorkBackground().execute(AppInfoRunnable)
        return this
    }

    override val typeName: String get() {
        return TAG
    }

    private fun collectAppInfo() {
        // A repeated createPage starts the list afresh instead of appending a second set.
        checkItems.clear()
        // 当前环境
        checkItems.add(CheckItem.checkingWith("当前环境", "调用初始化接口后显示"))
        // The environment flags are read inside the handler, so they reflect the state at the time
        // the init-success event is delivered.
        DevToolsApi.subscribe("osdk_init_interceptor_success") {
            checkItems.findByKey("当前环境")?.let { item ->
                val isRunningCloud = DevToolsApi.getCoreDataService().isRunningCloud
                val packageChannel = DevToolsApi.getCoreDataService().packageChannel
                item.setValueAndStatus(
                    if (isRunningCloud) "云游环境" else "手游环境",
                    "成功"
                )
                // The description always names the environment configured in the package; a cloud
                // run also appends whether the cloud side is test or production.
                item.setDesc("包体配置环境: " + if (packageChannel == "cloud_game") "云游环境" else "手游环境")
                if (isRunningCloud) {
                    item.setDesc(
                        item.desc + "\n当前云游环境: " + if (DevToolsApi.getCoreDataService().isCloudTest) "测试环境" else "正式环境"
                    )
                }
                // A mismatch between the running environment and the package channel replaces the
                // "成功" status set above with an error, for example a cloud run whose channel is
                // anything other than "cloud_game".
                if (isRunningCloud && packageChannel != "cloud_game") {
                    item.setStatus("错误").setReasonAndSolution(
                        "当前环境为云游戏环境，但是包体 channel 信息为 $packageChannel",
                        "请检查包体信息，包体 channel 应该为 cloud_game"
                    )
                } else if (!isRunningCloud && packageChannel == "cloud_game") {
                    item.setStatus("错误").setReasonAndSolution(
                        "当前环境为手游环境，但是包体 channel 信息为 $packageChannel",
                        "请检查包体信息，包体 channel 应该为非 cloud_game 的正确信息"
                    )
                }
                // Reposts the whole list so observers see the completed environment item.
                DevToolsInfoRepository.postAppInfoList(checkItems)
            }
        }

        // 包名
        val packageName = AppInfoUtils.packageName
        val packageNameItem = CheckItem.success("包名", packageName)
        // A length above 64 is only a warning, not an error.
        if (packageName.length > 64) {
            packageNameItem.setStatus("警告").setReasonAndSolution(
                "包名长度超过 64 个字符",
                "修改包名命名, 包名长度建议 <= 64 个字符"
            )
        }
        checkItems.add(packageNameItem)

        // 游戏名称
        val appName = AppInfoUtils.appName
        val appNameItem = CheckItem.success("游戏名称", appName)
        if (appName.isEmpty()) {
            appNameItem.setStatus("错误").setReasonAndSolution(
                "app name 检测为空",
                "请在项目的 App 模块的 AndroidManifest.xml 文件中, 配置 <application> 元素的 android:label 属性并指定为应用名称"
            )
        }
        checkItems.add(appNameItem)

        // 游戏版本号
        val versionCode = AppInfoUtils.versionCode
        val versionCodeItem = CheckItem.success("游戏版本号", versionCode.toString())
        // Zero or a negative version code is an error.
        if (versionCode <= 0) {
            versionCodeItem.setStatus("错误").setReasonAndSolution(
                "游戏版本号 <= 0",
                "请配置游戏的版本号为大于 0 的整数"
            )
        }
        checkItems.add(versionCodeItem)

        // 游戏版本名
        val versionName = AppInfoUtils.versionName
        val versionNameItem = CheckItem.success("游戏版本名", versionName)
        if (versionName.isEmpty()) {
            versionNameItem.setStatus("错误").setReasonAndSolution(
                "游戏版本名为空",
                "请配置游戏的版本名, 格式建议为两点三段式且每段均为数字, 例如 5.4.3"
            )
        } else {
            // "5.4.3" splits into three parts and is checked for digits only; "5.4" gives two
            // parts and gets a warning.
            val versionNames = versionName.split(".")
            if (versionNames.size != 3 || !DevDebugUtils.areAllDigits(versionNames)) {
                versionNameItem.setStatus("警告").setReasonAndSolution(
                    "游戏版本名格式不正确",
                    "游戏的版本名格式建议为两点三段式且每段均为数字, 例如 5.4.3"
                )
            }
        }
        checkItems.add(versionNameItem)


        // targetSdkVersion
        val targetSdkVersion = AppInfoUtils.targetSdkVersion
        val targetSdkVersionItem =
            CheckItem.success("targetSdkVersion", targetSdkVersion.toString())
        // Only 30 through 33 inclusive pass, so 34 and 29 are both errors.
        if (targetSdkVersion > 33) {
            targetSdkVersionItem.setStatus("错误").setReasonAndSolution(
                "targetSdkVersion 不支持 33 以上",
                "设置 targetSdkVersion  <= 33, 建议 targetSdkVersion  = 33"
            )
        } else if (targetSdkVersion < 30) {
            targetSdkVersionItem.setStatus("错误").setReasonAndSolution(
                "targetSdkVersion 不支持 30 以下",
                "设置 targetSdkVersion  >= 30, 建议 targetSdkVersion  = 33"
            )
        }
        checkItems.add(targetSdkVersionItem)
        // minSdkVersion
        val minSdkVersion = AppInfoUtils.minSdkVersion
        val minSdkVersionItem =
            CheckItem.success("minSdkVersion", minSdkVersion.toString())
        // 21 through 33 avoid an error, and 24 or above still gets a warning, so only 21 to 23
        // keep the plain value.
        if (minSdkVersion > 33) {
            minSdkVersionItem.setStatus("错误").setReasonAndSolution(
                "minSdkVersion 不支持 33 以上",
                "设置 minSdkVersion <= 33, 建议 minSdkVersion = 21"
            )
        } else if (minSdkVersion < 21) {
            minSdkVersionItem.setStatus("错误").setReasonAndSolution(
                "minSdkVersion 不支持 21 以下",
                "设置 minSdkVersion >= 21, 建议 minSdkVersion = 21"
            )
        } else if (minSdkVersion >= 24) {
            minSdkVersionItem.setStatus("警告").setReasonAndSolution(
                "minSdkVersion >= 24 时, apk 不再校验 V1 签名",
                "若游戏确实已经签上了 V1 签名, 但是由于 minSdkVersion >= 24 导致传包时校验签名失败, 请联系SDK服务台进行处理"
            )
        }
        checkItems.add(minSdkVersionItem)

        // cpuAbi
        checkItems.add(CheckItem.success("CPU 架构", AppInfoUtils.supportedAbis.joinToString()))

        // App 支持架构, 结果异步回填
        checkItems.add(CheckItem.checking("App 支持架构"))
        // If the placeholder cannot be found by key, the callback result is dropped and nothing is
        // posted.
        AppInfoUtils.getAbisAsync { appSupportAbi: List<String> ->
            checkItems.findByKey("App 支持架构")?.let { item ->
                item.setValueAndStatus(
                    appSupportAbi.joinToString(),
                    "成功"
                )
                // Reason and solution are built up across the armeabi and x86 checks, with "; "
                // between the parts when both checks produce text.
                var reason = ""
                var solution = ""
                if (appSupportAbi.contains("armeabi")) {
                    reason = "抖音游戏SDK不支持 armeabi 架构"
                    solution = "请移除对 armeabi 架构的支持"
                }
                // x86 support counts as an error only when one of the featureNames components is
                // present; without any of them, x86 passes.
                if (appSupportAbi.contains("x86") || appSupportAbi.contains("x86_64")) {
                    val componentNames = AppInfoUtils.componentNames
                    var foundX86 = false
                    for ((name, label) in featureNames) {
                        if (componentNames.contains(name)) {
                            foundX86 = true
                            if (reason.isEmpty()) {
                                reason =
                                    "${label}(${name}) 不支持 x86、x86_64 架构"
                            } else {
                                reason += "; ${label}(${name}) 不支持 x86、x86_64 架构"
                            }
                        }
                    }
                    // The x86 solution is added once, however many components matched.
                    if (foundX86) {
                        if (solution.isEmpty()) {
                            solution = "请移除对 x86、x86_64 架构的支持"
                        } else {
                            solution += "; 请移除对 x86、x86_64 架构的支持"
                        }
                    }
                }
                // The error status is set only if some check produced a reason; otherwise the item
                // keeps "成功".
                if (reason.isNotEmpty()) {
                    item.setStatus("错误")
                    item.setReasonAndSolution(reason, solution)
                }
                DevToolsInfoRepository.postAppInfoList(checkItems)
            }
        }

        // The first post carries the items collected so far plus the environment and ABI
        // placeholders; the callbacks post again later.
        DevToolsInfoRepository.postAppInfoList(checkItems)
    }


    /**
     * Runnable that createPage hands to the background executor.
     */
    object AppInfoRunnable : Runnable {
        override fun run() {
            collectAppInfo()
        }
    }
}
