/*
 * Builds a developer-tools check page listing identifiers (app id, device and install ids, login
 * ids, unique ids), each starting with a placeholder until an event fills it in. createPage queues
 * registerItems on a background executor, which creates the items and subscribes listeners to
 * named events from DevToolsApi. The init listener fills the device-side values, the interceptor
 * listener drops rows that do not apply to the configured osdkType, and the login, pay and
 * activation listeners all go through handleEvent. Every change mutates the shared keyItems list
 * and then re-posts the whole list through DevToolsInfoRepository, whose live data drives the page.
 */
package jaldalix.optional.devtools

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Registered as a singleton page, so keyItems and all subscriptions live for the whole process.
 */
internal object EntityKeyInfo : CheckPage(
        title = "其他信息",
        liveData = DevToolsInfoRepository.getKeyInfoLiveData()
) {
    const val TAG = "EntityKeyInfo"

    /**
     * A copy-on-write list lets the background registration and the event listeners change it
     * while the posted list is being read elsewhere, since readers keep the snapshot they started
     * with.
     */
    private val keyItems = CopyOnWriteArrayList<CheckItem>()

    /**
     * Runs registerItems off the caller's thread; the executor is chosen in createPage.
     */
    private object InitRunnable : Runnable {
        override fun run() {
            EntityKeyInfo.registerItems()
        }
    }
    /**
     * Fills the seven device-side rows when init succeeds. findByKey returns null for a missing
     * key, so each update is skipped rather than failing.
     */
    private object OsdkInitSuccessListener : Function1<Any, Unit> {
        override fun invoke(event: Any) {
            val commonConfig = DevToolsApi.getCommonConfig()
            val appId = commonConfig?.appId ?: ""
            // app id
            keyItems.findByKey("app_id")?.setValueAndStatus(appId, "成功")
            // aid
            keyItems.findByKey("aid")?.setValueAndStatus(AppInfoUtils.appLogAppId, "成功")
            // aid starts out marked as a success and is then overridden to an error when it
            // differs from the configured app id. For example, app id "100" with aid "200" ends up
            // as an error, and an empty app id also mismatches unless aid is empty too.
            if(AppInfoUtils.appLogAppId != appId){
                keyItems.findByKey("aid")?.setStatus("错误")
                        ?.setReasonAndSolution("aid 设置错误", "抖音游戏SDK目前已经融合转化SDK（巨量投广），请不要再调用 AppLog 任何接口，以免发生数据错误")
            }
            // install id
            keyItems.findByKey("install_id")?.setValueAndStatus(AppInfoUtils.appLogIid, "成功")
            // random iid
            keyItems.findByKey("random_iid")?.setValueAndStatus(AppInfoUtils.installRandomId, "成功")
            // did
            keyItems.findByKey("bd_did")?.setValueAndStatus(AppInfoUtils.appLogDid, "成功")
            // hash did
            keyItems.findByKey("hash_did")?.setValueAndStatus(AppInfoUtils.appLogDidHash, "成功")
            // apm insight did
            keyItems.findByKey("apm_insight_did")?.setValueAndStatus(AppInfoUtils.didFromAppLog, "成功")

            // The whole list is re-posted, not just the changed rows.
            DevToolsInfoRepository.postKeyInfoList(keyItems)
        }
    }
    /**
     * Drops rows the configured mode never fills, so they do not stay on their placeholder. remove
     * with an item that was not found leaves the list unchanged.
     */
    private object OsdkInterceptorSuccessListener : Function1<Any, Unit> {
        override fun invoke(event: Any) {
            val sdkOpenId = keyItems.findByKey("sdk_open_id")
            // sdk_open_id is kept whenever running in cloud, whatever the type.
            if(!DevToolsApi.getCoreDataService().isRunningCloud){
                if(DevToolsApi.getCoreDataService().osdkType == "Android_Official"
                        || DevToolsApi.getCoreDataService().osdkType == "Omnichannel_DataLink"
                        || DevToolsApi.getCoreDataService().osdkType == "Omnichannel_ActivityLink"){
                    keyItems.remove(sdkOpenId)
                }
            }
            val gameUserId = keyItems.findByKey("game_user_id")
            // Android_Merge has no game_user_id row; on a later login, findByKey then returns null
            // and the updates to it are skipped.
            if(DevToolsApi.getCoreDataService().osdkType == "Android_Merge"){
                keyItems.remove(gameUserId)
            }
            DevToolsInfoRepository.postKeyInfoList(keyItems)
        }
    }
    /**
     * Login result, login account, pay result and active pay events all share one handler, so any
     * of them can refresh the login-derived rows.
     */
    private object OsdkLoginResultListener : Function1<Any, Unit> {
        override fun invoke(event: Any) {
            EntityKeyInfo.handleEvent(event)
        }
    }
    private object OsdkLoginAccountListener : Function1<Any, Unit> {
        override fun invoke(event: Any) {
            EntityKeyInfo.handleEvent(event)
        }
    }
    private object OsdkPayResultListener : Function1<Any, Unit> {
        override fun invoke(event: Any) {
            EntityKeyInfo.handleEvent(event)
        }
    }
    private object OsdkActivePayListener : Function1<Any, Unit> {
        override fun invoke(event: Any) {
            EntityKeyInfo.handleEvent(event)
        }
    }

    /**
     * Each call schedules another registerItems run, which rebuilds the rows and adds a further
     * set of subscriptions; the event bus replays each event's last payload to them.
     */
    override fun createPage(): CheckPage {
        DevExecutors.getWorkBackground().execute(EntityKeyInfo.InitRunnable)
        return this
    }

    override val typeName: String
        get() = TAG

    /**
     * Each subscribe call comes after the rows its listener looks up have been added; the
     * listeners only touch keys added above them.
     */
    private fun registerItems() {
        keyItems.clear()
        // app id
        keyItems.add(CheckItem.checkingWith("app_id", "初始化完成后显示"))

        // aid
        keyItems.add(CheckItem.checkingWith("aid", "初始化完成后显示"))

        // install id
        keyItems.add(CheckItem.checkingWith("install_id", "初始化完成后显示"))

        // random iid
        keyItems.add(CheckItem.checkingWith("random_iid", "初始化完成后显示"))

        // did
        keyItems.add(CheckItem.checkingWith("bd_did", "初始化完成后显示"))

        // Hash did
        keyItems.add(CheckItem.checkingWith("hash_did", "初始化完成后显示"))

        // apm insight did
        keyItems.add(CheckItem.checkingWith("apm_insight_did", "初始化完成后显示"))

        // 初始化完成
        DevToolsApi.subscribe("osdk_init_success", OsdkInitSuccessListener)

        // sdk open id
        keyItems.add(CheckItem.checkingWith("sdk_open_id", "登录成功后显示"))
        // game user id
        keyItems.add(CheckItem.checkingWith("game_user_id", "登录成功后显示"))

        // 初始化拦截完成
        DevToolsApi.subscribe("osdk_init_interceptor_success", OsdkInterceptorSuccessListener)

        // unique id
        keyItems.add(CheckItem.checkingWith("unique_id", "登录成功后显示"))
        // user unique id
        keyItems.add(CheckItem.checkingWith("user_unique_id", "登录成功后显示"))

        // 登录成功
        DevToolsApi.subscribe("osdk_login_result", OsdkLoginResultListener)
        // Both login events feed handleEvent, so whichever arrives last sets the shown values.
        DevToolsApi.subscribe("osdk_login_account", OsdkLoginAccountListener)

        // 支付成功
        DevToolsApi.subscribe("osdk_pay_result", OsdkPayResultListener)
        // 激活
        DevToolsApi.subscribe("osdk_active_pay", OsdkActivePayListener)

        // Posts the placeholder rows so the page has content before any event arrives.
        DevToolsInfoRepository.postKeyInfoList(keyItems)
    }

    /**
     * Pulls ids from an event, picks the value that unique ids must match, marks missing or
     * mismatched ids as errors, and re-posts the list.
     */
    private fun handleEvent(event: Any) {
        // Payloads of any other type are ignored without a post.
        if(event !is EventInfo){
            return
        }

        try {
            // A missing params object or result field gives "", which is treated as not failed.
            val actionResult = event.eventParams?.optJSONObject("params")?.optString("result", "") ?: ""
            // A failed action leaves every row as it was.
            if(actionResult == "fail"){
                return
            }

            // sdk open id
            val sdkOpenId = event.eventParams?.optJSONObject("params")?.optString("sdk_open_id", "")?.ifBlank {
                // ifBlank falls back to header.custom when params holds an empty or
                // whitespace-only value. For example, params "" with header "abc" gives "abc", and
                // both missing gives "".
                event.eventHeader?.optJSONObject("custom")?.optString("sdk_open_id", "") ?: ""
            } ?: ""
            // game user id
            val gameUserId = event.eventParams?.optJSONObject("params")?.optString("game_user_id", "")?.ifBlank {
                event.eventHeader?.optJSONObject("custom")?.optString("game_user_id", "") ?: ""
            } ?: ""
            // Values are written as success first; the checks below can downgrade the status.
            val sdkOpenIdItem = keyItems.findByKey("sdk_open_id")
            sdkOpenIdItem?.setValueAndStatus(sdkOpenId, "成功")
            keyItems.findByKey("game_user_id")?.setValueAndStatus(gameUserId, "成功")

            // unique_id 和 user_unique_id 应该和 user_id 相等
            var userId = ""
            // The expected user id depends on the mode. DataLink and ActivityLink are checked
            // before cloud, so a cloud game in DataLink mode still compares against game_user_id.
            // An unlisted type leaves userId as "", which makes both unique id checks fail.
            val osdkType = DevToolsApi.getCoreDataService().osdkType
            if (osdkType == "Omnichannel_DataLink"
                    || osdkType == "Omnichannel_ActivityLink") {// 数据链路模式下
                userId = gameUserId
            } else if (DevToolsApi.getCoreDataService().isRunningCloud) {// 云游戏使用 sdk open id
                userId = sdkOpenId
            } else if (osdkType == "Android_Merge" || osdkType == "Android_GameId") {
                userId = sdkOpenId
            } else if (osdkType == "Android_Official") {
                userId = gameUserId
            }

            // Cloud runs require both ids except in Android_Merge, where only sdk_open_id is
            // checked.
            if (DevToolsApi.getCoreDataService().isRunningCloud) {
                if(osdkType == "Android_Merge"){
                    if (sdkOpenId.isEmpty() && sdkOpenIdItem != null) {
                        sdkOpenIdItem.setStatus("错误")
                                .setReasonAndSolution("osdk_type 设置为 Android_Merge 时, 登录后 sdk_open_id 为空", "登录后 sdk_open_id 为空表现不符合预期, 请反馈至抖音游戏SDK服务台进行排查")
                    }
                }else{
                    if (sdkOpenId.isEmpty() && sdkOpenIdItem != null) {
                        sdkOpenIdItem.setStatus("错误")
                                .setReasonAndSolution("osdk_type 设置为 ${osdkType} 时, 登录后 sdk_open_id 为空", "登录后 sdk_open_id 为空表现不符合预期, 请排查登录时是否传入 game_user_id, 若有传入 game_user_id 仍然有数据为空, 请反馈至抖音游戏SDK服务台进行排查")
                    }
                    val gameUserIdItem = keyItems.findByKey("game_user_id")
                    if (gameUserId.isEmpty() && gameUserIdItem != null) {
                        gameUserIdItem.setStatus("错误")
                                .setReasonAndSolution("osdk_type 设置为 ${osdkType} 时, 登录后 game_user_id 为空", "登录后 game_user_id 为空表现不符合预期, 请排查登录时是否传入 game_user_id, 若有传入 game_user_id 仍然有数据为空, 请反馈至抖音游戏SDK服务台进行排查")
                    }
                }
            } else {
                // Outside cloud, Merge checks sdk_open_id, GameId checks both, Official and the
                // Omnichannel types check game_user_id, and any other type flags both rows because
                // a login arrived without a type set.
                if(osdkType == "Android_Merge"){
                    if (sdkOpenId.isEmpty() && sdkOpenIdItem != null) {
                        sdkOpenIdItem.setStatus("错误")
                                .setReasonAndSolution("osdk_type 设置为 Android_Merge 时, 登录后 sdk_open_id 为空", "登录后 sdk_open_id 为空表现不符合预期, 请反馈至抖音游戏SDK服务台进行排查")
                    }
                }else if(osdkType == "Android_GameId"){
                    if (sdkOpenId.isEmpty() && sdkOpenIdItem != null) {
                        sdkOpenIdItem.setStatus("错误")
                                .setReasonAndSolution("osdk_type 设置为 Android_GameId 时, 登录后 sdk_open_id 为空", "登录后 sdk_open_id 为空表现不符合预期, 请排查登录时是否传入 game_user_id, 若有传入 game_user_id 仍然有数据为空, 请反馈至抖音游戏SDK服务台进行排查")
                    }
                    val gameUserIdItem = keyItems.findByKey("game_user_id")
                    if (gameUserId.isEmpty() && gameUserIdItem != null) {
                        gameUserIdItem.setStatus("错误")
                                .setReasonAndSolution("osdk_type 设置为 Android_GameId 时, 登录后 game_user_id 为空", "登录后 game_user_id 为空表现不符合预期, 请排查登录时是否传入 game_user_id, 若有传入 game_user_id 仍然有数据为空, 请反馈至抖音游戏SDK服务台进行排查")
                    }
                }else if(osdkType == "Android_Official"
                        || osdkType == "Omnichannel_DataLink"
                        || osdkType == "Omnichannel_ActivityLink"){
                    val gameUserIdItem = keyItems.findByKey("game_user_id")
                    if (gameUserId.isEmpty() && gameUserIdItem != null) {
                        gameUserIdItem.setStatus("错误")
                                .setReasonAndSolution("osdk_type 设置为 ${osdkType} 时, 登录上报后 game_user_id 为空", "登录上报后 game_user_id 为空表现不符合预期, 请排查调用登录上报接口时是否有传入 game_user_id, 若有传入 game_user_id 仍然有数据为空, 请反馈至抖音游戏SDK服务台进行排查")
                    }
                }else{
                    // These rows may already have been removed by the interceptor listener, in
                    // which case the lookups return null and nothing is set.
                    keyItems.findByKey("sdk_open_id")?.setStatus("错误")
                            ?.setReasonAndSolution("osdk_type 不设置时, 有登录事件上报", "如果接入流水分账能力或者数据互通能力, 请设置 config.json 中的 osdk_type 字段; 如果不接入相关能力, 请不要调用相关接口且移除相关组件")
                    keyItems.findByKey("game_user_id")?.setStatus("错误")
                            ?.setReasonAndSolution("osdk_type 不设置时, 有登录事件上报", "如果接入流水分账能力或者数据互通能力, 请设置 config.json 中的 osdk_type 字段; 如果不接入相关能力, 请不要调用相关接口且移除相关组件")
                }
            }

            // Counts UTF-16 chars, so a 51-char id triggers this and a 50-char id does not.
            if(gameUserId.length > 50){
                if(osdkType == "Android_GameId" || osdkType == "Android_Official" || DevToolsApi.getCoreDataService().isRunningCloud){
                    // The new text is appended to the row's stored reason and solution, so an
                    // earlier message on this row is kept.
                    keyItems.findByKey("game_user_id")?.let {
                        it.setStatus("错误")
                                .setReasonAndSolution(appendMessage(it.reason, "当前 game_user_id 长度过长, 超过 50 个字符"), appendMessage(it.solution, "game_user_id 长度超过 50 个字符会被截断, 请调整 game_user_id 长度"))
                    }
                }
            }

            val uniqueId = keyItems.findByKey("unique_id")
            // unique_id comes from header.custom, while user_unique_id below comes from the top
            // level of json.
            val uniqueIdValue = event.eventHeader?.optJSONObject("custom")?.optString("unique_id", "") ?: ""
            uniqueId?.setStatus("成功")
                ?.setValue(uniqueIdValue)
            // An empty value is an error even when userId is also empty. For example, Official
            // mode with game_user_id "u1" and unique_id "u2" is an error.
            if((uniqueIdValue.isEmpty() || uniqueIdValue != userId) && uniqueId != null){
                uniqueId.setStatus("错误")
                        .setReasonAndSolution("header.custom.unique_id 设置错误", "抖音游戏SDK目前已经融合转化SDK（巨量投广），请不要再调用 AppLog 任何接口，以免发生数据错误")
            }
            val userUniqueId = keyItems.findByKey("user_unique_id")
            // A top-level user_unique_id is read; params is not consulted here.
            val userUniqueIdValue = event.eventParams?.optString("user_unique_id", "") ?: ""
            userUniqueId?.setStatus("成功")
                    ?.setValue(userUniqueIdValue)
            if((userUniqueIdValue.isEmpty() || userUniqueIdValue != userId) && userUniqueId != null){
                userUniqueId.setStatus("错误")
                        .setReasonAndSolution("user_unique_id 设置错误", "抖音游戏SDK目前已经融合转化SDK（巨量投广），请不要再调用 AppLog 任何接口，以免发生数据错误")
            }

            // Only reached when every step above ran; an exception thrown earlier exits through
            // the catch without posting.
            DevToolsInfoRepository.postKeyInfoList(keyItems)
        } catch (e: Exception) {

        }
    }

    /**
     * Joins messages with "; " and skips the separator when the base is empty. For example, ("a",
     * "b") gives "a; b" and ("", "b") gives "b".
     */
    private fun appendMessage(baseString: String, appendString: String) : String{
        if(baseString.isEmpty()){
            return appendString
        }
        return "$baseString; $appendString"
    }
}
