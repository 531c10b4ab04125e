/*
 * Builds the config.json check page, whose data comes from DevToolsInfoRepository's live data.
 * createPage submits ConfigJsonCheckTask to the background executor. That task calls
 * onApplicationCreate, which subscribes a handler to the "osdk_on_application_create" event. When
 * the event fires, the handler builds one CheckItem per known config key, marks invalid values with
 * a warning or error status plus a reason and solution, and adds one item holding the remaining
 * keys. It then posts the whole list back to DevToolsInfoRepository, which the page observes.
 */
package jaldalix.optional.devtools

internal object ConfigJsonCheck : CheckPage("config.json 检测", DevToolsInfoRepository.getConfigJsonLiveData()) {

    /**
     * Also returned as the page's type name.
     */
    const val TAG = "EntityConfigJson"

    /**
     * The page is returned at once with no items. The items only appear after the subscribed event
     * fires and the list is posted.
     */
    override fun createPage(): CheckPage {
        DevExecutors.getWorkBackground().execute(ConfigJsonCheckTask)
        return this
    }

    override val typeName: String get() {
        return TAG
    }

    /**
     * Nothing is checked here directly. All the work runs inside the subscriber, each time the
     * event is delivered.
     */
    private fun registerAppCreateCheck() {
        DevToolsApi.subscribe("osdk_on_application_create") {

            val configList = mutableListOf<CheckItem>()

            // app_id
            run {
                val config = DevToolsApi.getCommonConfig()
                // A null config gives an empty app_id, which fails the length test. Examples:
                // "12345" has five characters and gets a warning, and "12a456" has six characters
                // but not all digits and gets a warning. This check only warns; it is never an
                // error.
                val appId = config?.appId ?: ""
                val item = CheckItem.success("app_id", appId)
                if ((appId.length != 6) || !DevDebugUtils.isDigits(appId)) {
                    item.setStatus("警告")
                        .setReasonAndSolution(
                            "config.json 中配置的 app_id 不为 6 位数数字",
                            "config.json 中配置的 app_id 一般为 6 位数数字, 请确认当前 app_id 配置是否正确"
                        )
                }
                configList.add(item)
            }

            // screen_orientation
            run {
                val config = DevToolsApi.getCommonConfig()
                val screenOrientation = config?.screenOrientation ?: ""

                var screenOrientationDesc = ""
                // The match is exact and case-sensitive. Any other value, including empty, leaves
                // the description empty, so the row shows for example "portrait ()" with an error
                // status.
                if (screenOrientation == "sensorLandscape") {
                    screenOrientationDesc = "横屏"
                } else if (screenOrientation == "sensorPortrait") {
                    screenOrientationDesc = "竖屏"
                }

                val item =
                    CheckItem.success("screen_orientation", "$screenOrientation ($screenOrientationDesc)")
                if (screenOrientationDesc.isEmpty()) {
                    item.setStatus("错误")
                        .setReasonAndSolution(
                            "config.json 中 screen_orientation 配置错误",
                            "请检查 config.json 中 screen_orientation 配置, " +
                                    "配置为 sensorLandscape（横屏）或者 sensorPortrait（竖屏）"
                        )
                }
                configList.add(item)
            }

            val commonConfig = DevToolsApi.getCommonConfig()
            // unionMode and componentNames are read once here because both the union_mode and
            // osdk_type checks depend on them. A null config gives 0, which fails the range check
            // below.
            val unionMode = commonConfig?.unionMode ?: 0
            val componentNames = AppInfoUtils.componentNames

            // union_mode
            run {
                val item = CheckItem.success("union_mode", unionMode.toString())
                // The checks run in a fixed order, and only the first matching branch applies. An
                // out-of-range value is an error. Having both the union and cps components is an
                // error whatever the mode. Otherwise union requires 1, cps requires 2, and neither
                // requires 100. Example: mode 2 with only union present fails in the union branch.
                if ((unionMode != 1) && (unionMode != 2) && (unionMode != 100)) {
                    item.setStatus("错误")
                        .setReasonAndSolution(
                            "config.json 中 union_mode 配置错误",
                            "config.json 中 union_mode 仅可以配置为 1、2 或者 不配置 union_mode"
                        )
                } else if (componentNames.contains("union") &&
                    componentNames.contains("cps")
                ) {
                    item.setStatus("错误")
                        .setReasonAndSolution(
                            "config.json 中 union_mode 配置错误",
                            "流水分账能力只需要接入 union 组件或者 cps 组件, 不可以同时依赖 union 和 cps 组件, 请移除其中一个组件; " +
                                    "如果不接入流水分账能力, 这两个组件请全部移除"
                        )
                } else if (componentNames.contains("union")) {
                    if (unionMode != 1) {
                        item.setStatus("错误")
                            .setReasonAndSolution(
                                "config.json 中 union_mode 配置错误",
                                "检测到当前依赖 union 组件, config.json 中 union_mode 需要配置为 1"
                            )
                    }
                } else if (componentNames.contains("cps")) {
                    if (unionMode != 2) {
                        item.setStatus("错误")
                            .setReasonAndSolution(
                                "config.json 中 union_mode 配置错误",
                                "检测到当前依赖 cps 组件, config.json 中 union_mode 需要配置为 2"
                            )
                    }
                } else {
                    if (unionMode != 100) {
                        item.setStatus("错误")
                            .setReasonAndSolution(
                                "config.json 中 union_mode 配置错误",
                                "检测到当前没有依赖流水分账组件, config.json 中 union_mode 字段不要进行配置, 需要移除"
                            )
                    }
                }
                configList.add(item)
            }

            // osdk_type
            run {
                val config = DevToolsApi.getCommonConfig()
                val osdkType = config?.osdkType ?: ""
                val item = CheckItem.success("osdk_type", osdkType)
                // First the value must be on the whitelist, then it must suit unionMode. Example:
                // unionMode 2 with osdkType "" passes the whitelist but fails because only
                // Android_Official is accepted.
                if ((osdkType == "") ||
                    (osdkType == "Android_Merge") ||
                    (osdkType == "Android_GameId") ||
                    (osdkType == "Android_Official") ||
                    (osdkType == "Omnichannel_DataLink") ||
                    (osdkType == "Omnichannel_ActivityLink")
                ) {
                    if (unionMode == 1) {
                        if (osdkType != "Android_Merge" && osdkType != "Android_GameId") {
                            item.setStatus("错误")
                                .setReasonAndSolution(
                                    "config.json 中 osdk_type 配置错误, 请检查并进行配置",
                                    "union_mode 配置为 1 时, osdk_type 仅可以配置为 Android_Merge 或者 Android_GameId, 具体的配置值由接入模式确定, 一般为 Android_Merge"
                                )
                        }
                    } else if (unionMode == 2) {
                        if (osdkType != "Android_Official") {
                            item.setStatus("错误")
                                .setReasonAndSolution(
                                    "config.json 中 osdk_type 配置错误, 请检查并进行配置",
                                    "union_mode 配置为 2 时, osdk_type 仅可以配置为 Android_Official"
                                )
                        }
                    } else {
                        // This branch covers every unionMode other than 1 and 2, including 100 and
                        // invalid values, so an invalid union_mode still gets its osdk_type
                        // checked against the unconfigured set.
                        if (osdkType != "" &&
                            osdkType != "Omnichannel_DataLink" &&
                            osdkType != "Omnichannel_ActivityLink"
                        ) {
                            item.setStatus("错误")
                                .setReasonAndSolution(
                                    "config.json 中 osdk_type 配置错误, 请检查并进行配置",
                                    "union_mode 不配置时, osdk_type 仅可配置为 Omnichannel_DataLink、Omnichannel_ActivityLink，或者不配置"
                                )
                        }
                    }
                } else {
                    item.setStatus("错误")
                        .setReasonAndSolution(
                            "config.json 中 osdk_type 配置错误, 请检查并进行配置",
                            "config.json 中 osdk_type 仅可以配置为 Android_Merge、Android_GameId、Android_Official、Omnichannel_DataLink、Omnichannel_ActivityLink 或者不配置 osdk_type"
                        )
                }
                configList.add(item)
            }

            // osdk_pkg_type
            run {
                val config = DevToolsApi.getCommonConfig()
                // A null config gives 0, which is treated as a valid value.
                val osdkPkgType = config?.osdkPkgType ?: 0
                val osdkPkgTypeDesc = if (osdkPkgType == 0) {
                    "正式包"
                } else if (osdkPkgType == 1) {
                    "内测包"
                } else {
                    "配置错误"
                }
                val item = CheckItem.success("osdk_pkg_type", "$osdkPkgType ($osdkPkgTypeDesc)")
                if ((osdkPkgType != 0) && (osdkPkgType != 1)) {
                    item.setStatus("错误")
                        .setReasonAndSolution(
                            "config.json 中 osdk_pkg_type 配置错误",
                            "osdk_pkg_type 仅可以不配置(默认为0)、配置为 0 (正式包) 或者配置为 1 (内测包)"
                        )
                }
                configList.add(item)
            }

            // client_key
            run {
                val config = DevToolsApi.getCommonConfig()
                // The client_key value is stored as item detail. The visible value only shows
                // whether there is anything to expand.
                val clientKeyJsonString = config?.clientKey?.toString()
                val clientKeyStr = DevDebugUtils.formatJsonString(clientKeyJsonString)
                val item =
                    CheckItem.success("client_key", if (clientKeyStr.isBlank()) "" else "点击展开查看")
                        .setDesc(clientKeyStr)
                configList.add(item)
            }

            // debug_mode
            run {
                val config = DevToolsApi.getCommonConfig()
                val debugMode = config?.debugMode ?: false
                val item = CheckItem.success("debug_mode", debugMode.toString())
                // Only a true value produces a warning. A missing config falls back to false and
                // passes.
                if (debugMode) {
                    item.setStatus("警告")
                        .setReasonAndSolution(
                            "config.json 中 debug_mode 配置为 true",
                            "请 config.json 中 debug_mode 配置为 false 后再提审"
                        )
                }
                configList.add(item)
            }

            // 其他参数
            run {
                // Reads config.json separately from getCommonConfig. The removals must match the
                // keys shown above, so a newly checked key would otherwise appear twice.
                val jsonObject = AppInfoUtils.readConfigJson()
                jsonObject.remove("app_id")
                jsonObject.remove("screen_orientation")
                jsonObject.remove("union_mode")
                jsonObject.remove("osdk_type")
                jsonObject.remove("client_key")
                jsonObject.remove("debug_mode")
                jsonObject.remove("osdk_pkg_type")

                val jsonString = DevDebugUtils.jsonToPrettyString(jsonObject)
                val item = CheckItem.success("其他参数", if (jsonString.isBlank()) "" else "点击展开查看")
                    .setDesc(jsonString)
                configList.add(item)
            }

            // The list is posted once, with items in the order they were added above, which is the
            // order shown.
            DevToolsInfoRepository.postConfigJsonList(configList)
        }
    }

    @JvmStatic
    fun onApplicationCreate() {
        registerAppCreateCheck()
    }
}
