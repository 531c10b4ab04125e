/*
 * Builds the list of package check items on a worker thread and publishes it through
 * DevToolsInfoRepository. Some items get their values right away. Others start as pending placeholders
 * and are filled in by DevToolsApi event subscriptions when those events fire. The shared items
 * list is appended to by the worker and looked up by key in the callbacks, and each update
 * republishes the whole list.
 */
package jaldalix.optional.devtools

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 包体检测
 */
internal object PackageCheck : CheckPage("包体检测", DevToolsInfoRepository.getPackageInfoLiveData()) {

    const val TAG = "EntityPackageInfo"

    override val typeName: String
        get() = TAG

    /**
     * Appended to on the worker thread and iterated by event callbacks, so a copy-on-write list
     * lets findByKey and posting iterate over a snapshot while adds happen without a lock.
     */
    private val items = CopyOnWriteArrayList<CheckItem>()

    override fun createPage(): CheckPage {
        // Returns at once, before any item exists; observers only see items once the first post
        // happens.
        DevExecutors.getWorkBackground().execute { buildCheckItems() }
        return this
    }

    private fun buildCheckItems() {
        items.clear()

        // app_id 在 Application onCreate 事件之后填充
        items.add(CheckItem.checkingWith("app_id", "调用 onCreate 后显示"))
        // Replaces the pending app_id placeholder found by its exact key, then reposts the full
        // list.
        DevToolsApi.subscribe("osdk_on_application_create") {
            items.findByKey("app_id")?.apply {
                val appId = AppInfoUtils.appId
                setValueAndStatus(appId, "成功")
            }
            DevToolsInfoRepository.postPackageInfoList(items)
        }

        items.add(CheckItem.checkingWith("签名", "调用初始化接口后显示"))
        // The re-signed text is set first; the V2/V3 check below may then overwrite the status
        // with an error.
        DevToolsApi.subscribe("osdk_init_interceptor_success") {
            items.findByKey("签名")?.let { signItem ->
                signItem.setValueAndStatus(
                    if (AppInfoUtils.isSignatureValid) "已重签"
                    else "未重签",
                    "成功",
                )
                // APP 签名检测
                AppInfoUtils.getSignatureDetails { isSigned, signInfoList ->
                    if (signInfoList != null && signInfoList.isNotEmpty()) {
                        // Only verified entries count. For example, a verified V1 plus an
                        // unverified V2 leaves both flags false, so the item is marked as an
                        // error.
                        var hasV2 = false
                        var hasV3 = false
                        signInfoList.forEach { signInfo ->
                            if (signInfo.isVerified()) {
                                if (signInfo.version == "V2") hasV2 = true
                                if (signInfo.version == "V3") hasV3 = true
                            }
                        }

                        if (!hasV2 && !hasV3) {
                            // V2、V3 签名检测不通过
                            signItem.setStatus("错误")
                                .setReasonAndSolution(
                                    "当前应用缺少 V2、V3 签名，至少需要包含 V2 或者 V3 签名之一",
                                    "安装包需要包含 V2 或者 V3 签名, 请检查安装包签名信息并使用 V2 或者 V3 签名对安装包进行签名"
                                )
                        }
                    }

                    if (signInfoList != null && signInfoList.isNotEmpty()) {
                        // Deduplicates versions in first-seen order while signDesc concatenates
                        // every entry. For example, V1, V2, V2 gives the header "V1, V2" followed
                        // by three descriptions.
                        val signVersionList = ArrayList<String>()
                        var signDesc = ""
                        signInfoList.forEach { signInfo ->
                            if (!signVersionList.contains(signInfo.version))
                                signVersionList.add(signInfo.version)
                            signDesc += signInfo.toString()
                        }

                        signDesc = "App 签名方案: ${signVersionList.joinToString()}\n\n${signDesc}"

                        signItem.setDesc(signDesc)
                    }
                    // Posts even when the list is null or empty, so the value set above is still
                    // published.
                    DevToolsInfoRepository.postPackageInfoList(items)
                }
            }
        }

        // 自定义权限校验
        CheckItem.success("自定义权限校验", "").let {
            // The permission value and prefix check apply only when a component named "ad" is
            // present. Otherwise the item is added with an empty value and its default status.
            if (AppInfoUtils.componentNames.contains("ad")) {
                val adPermission = AppInfoUtils.getPangolinPermission()
                val adPermissionPrefix = AppInfoUtils.getPangolinAuthority()
                val packageName = AppInfoUtils.packageName
                it.setValue(adPermission)
                // Flags an error when the permission authority prefix differs from the app's
                // package name.
                if (adPermissionPrefix != packageName) {
                    it.setStatus("错误")
                    it.setReasonAndSolution(
                        "自定义权限前缀没有使用包名 .openadsdk.permission.TT_PANGOLIN",
                        "自定义权限前缀建议设置为包名 .openadsdk.permission.TT_PANGOLIN, 这里应为 $packageName.openadsdk.permission.TT_PANGOLIN. 否则, 有可能因为权限冲突而导致应用安装失败"
                    )
                }
            }
            items.add(it)
        }

        val attributionEx = AppInfoUtils.apkAttributionEx
        // Every item from attribution_ex through click_id_nature, and the initialize subscription,
        // exists only when this attribution string is non-blank.
        if (attributionEx.isNotBlank()) {
            items.add(
                CheckItem.success("attribution_ex",
                    if (attributionEx.isBlank()) "" else "点击展开查看")
                    .setDesc(attributionEx))

            items.add(CheckItem.success("channel", AppInfoUtils.packageChannel))
            items.add(CheckItem.success("hume_channel_id", AppInfoUtils.humeChannel))

            val openExtra = AppInfoUtils.openExtraInfo
            items.add(
                CheckItem.success("open_extra",
                    if (openExtra.isBlank()) "" else "点击展开查看")
                    .setDesc(openExtra))

            items.add(CheckItem.checkingWith("click_id", "初始化完成后显示"))
            items.add(CheckItem.checkingWith("click_id_nature", "初始化完成后显示"))

            DevToolsApi.subscribe("osdk_game_initialize") {
                // Payloads that are not EventInfo are ignored, leaving the click placeholders
                // pending.
                if (it is EventInfo) {
                    var clickId = ""
                    var clickIdNature = ""
                    try {
                        // Both ids come from the header's custom object. A missing header, object
                        // or key leaves an empty string.
                        val jsonCustom = it.eventHeader?.optJSONObject("custom")
                        clickId = jsonCustom?.optString("click_id", "") ?: ""
                        clickIdNature = jsonCustom?.optString("click_id_nature", "") ?: ""

                    } catch (e: Exception) {
                    }
                    items.findByKey("click_id")?.apply {
                        setValueAndStatus(clickId, "成功")
                        // An all-digit click_id downgrades the item to a warning. For example,
                        // "12345" becomes a warning, while "abc1" stays a success.
                        if (DevDebugUtils.isDigits(clickId)) {
                            setStatus("警告")
                            setReasonAndSolution(
                                "检测到当前包体为用于数据检测包体",
                                "当前包体仅可以用于数据检测，请不要用于其他用途，以免造成数据错误"
                            )
                        }
                    }
                    items.findByKey("click_id_nature")?.apply {
                        setValueAndStatus(clickIdNature, "成功")
                    }
                    DevToolsInfoRepository.postPackageInfoList(items)
                }
            }
        }
        // Publishes the initial snapshot, including pending placeholders. Later events mutate
        // these same items and repost them.
        DevToolsInfoRepository.postPackageInfoList(items)
    }
}
