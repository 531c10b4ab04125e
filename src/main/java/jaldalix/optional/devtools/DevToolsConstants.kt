/*
 * Holds only compile-time constants, grouped into nested objects that callers reference as
 * DevToolsConstants.Group.NAME, with no state or behavior. Label constants hold Chinese display
 * text, while the *_KEY constants hold ASCII identifiers such as "app_id" and "install_id".
 * APP_ID_KEY is repeated with the same value in three groups, so each group can be used on its own
 * without importing another.
 */
package jaldalix.optional.devtools

/**
 * DevTools module constant definitions
 * Contains status texts, display timing texts, device, app and SDK info labels, and parameter keys.
 */
object DevToolsConstants {

    /**
     * These texts double as match values. SettingsManager compares them in equality checks and
     * when branches, so editing one changes both the text shown and which color or filter it
     * selects. ALL_STATUS is a filter option, not a result state.
     */
    object StatusTexts {
        const val ALL_STATUS: String = "全部状态"
        const val NOT_STARTED: String = "未开始"
        const val CHECKING: String = "检测中"
        const val SUCCESS: String = "成功"
        const val FAILURE: String = "错误"
        const val WARNING: String = "警告"
    }

    /**
     * Labels for startup points, declared in order: onCreate, plugin loaded, init call, init done,
     * login.
     */
    object ShowTimingTexts {
        const val SHOW_AFTER_ON_CREATE: String = "调用 onCreate 后显示"
        const val SHOW_AFTER_PLUGIN_LOADED: String = "插件加载完成后显示"
        const val SHOW_AFTER_INIT_CALL: String = "调用初始化接口后显示"
        const val SHOW_AFTER_INIT_DONE: String = "初始化完成后显示"
        const val SHOW_AFTER_LOGIN: String = "登录成功后显示"
    }

    /**
     * Display labels only. Their values are Chinese text, not lookup keys.
     */
    object DeviceInfoKeys {
        const val DEVICE_BRAND: String = "设备品牌"
        const val DEVICE_MODEL: String = "设备型号"
        const val OS_VERSION: String = "操作系统版本"
        const val API_VERSION: String = "Api 版本"
        const val SCREEN_RESOLUTION: String = "屏幕分辨率"
        const val SD_CARD_FREE_SPACE: String = "SD 卡剩余空间"
        const val SYSTEM_FREE_SPACE: String = "系统剩余空间"
    }

    /**
     * Mixes display labels, package name suffixes and integer API levels.
     */
    object AppInfoKeys {
        const val CURRENT_ENV: String = "当前环境"
        const val PACKAGE_CONFIG_ENV: String = "包体配置环境"
        const val GAME_ENV: String = "手游环境"
        const val CLOUD_ENV: String = "云游环境"
        const val CURRENT_CLOUD_ENV: String = "当前云游环境"
        const val TEST_ENV: String = "测试环境"
        const val RELEASE_ENV: String = "正式环境"
        const val PACKAGE_NAME_LABEL: String = "包名"
        const val PACKAGE_SUFFIX: String = ".bytedance.gamecenter"
        /**
         * TEST_PACKAGE_SUFFIX is PACKAGE_SUFFIX followed by ".test", so a name ending in the test
         * suffix does not end in PACKAGE_SUFFIX.
         */
        const val TEST_PACKAGE_SUFFIX: String = ".bytedance.gamecenter.test"
        const val BIT_WIDTH_64: Int = 64
        const val GAME_NAME_LABEL: String = "游戏名称"
        const val GAME_VERSION_CODE_LABEL: String = "游戏版本号"
        const val GAME_VERSION_NAME_LABEL: String = "游戏版本名"
        /**
         * The integer levels are plain Android API numbers. Several share a value (33 appears as
         * target, min and max), so distinct names do not mean distinct numbers.
         */
        const val TARGET_SDK_VERSION_KEY: String = "targetSdkVersion"
        const val TARGET_SDK_LEVEL_33: Int = 33
        const val TARGET_SDK_LEVEL_30: Int = 30
        const val MIN_SDK_LEVEL_33: Int = 33
        const val MIN_SDK_VERSION_KEY: String = "minSdkVersion"
        const val MIN_SDK_LEVEL_21: Int = 21
        const val MIN_SDK_LEVEL_24: Int = 24
        const val MAX_SDK_LEVEL_33: Int = 33
        const val MAX_SDK_LEVEL_21: Int = 21
        const val CPU_ARCH_LABEL: String = "CPU 架构"
        const val APP_ABI_LABEL: String = "App 支持架构"
    }

    /**
     * Display labels for SDK details, with no keys.
     */
    object SdkInfoKeys {
        const val SDK_COMPONENT_LABEL: String = "SDK 接入组件"
        const val SDK_VERSION_LABEL: String = "SDK 版本"
        const val SDK_PLUGIN_INFO_LABEL: String = "SDK 插件信息"
    }

    /**
     * Mixes display labels with snake_case keys. The three hash labels name the MD5, SHA1 and
     * SHA256 digests.
     */
    object AttributionKeys {
        const val APP_ID_KEY: String = "app_id"
        const val SIGNATURE_LABEL: String = "签名"
        const val SIGNATURE_VERIFY_FAILED: String = "签名验证失败"
        const val ALREADY_RESIGNED: String = "已重签"
        const val NOT_RESIGNED: String = "未重签"
        const val APP_SIGN_SCHEME: String = "App 签名方案"
        const val MD5_LABEL: String = "MD5"
        const val SHA1_LABEL: String = "SHA1"
        const val SHA256_LABEL: String = "SHA256"
        const val CUSTOM_PERMISSION_CHECK: String = "自定义权限校验"
        const val ATTRIBUTION_EX_KEY: String = "attribution_ex"
        const val ATTRIBUTION_KEY: String = "attribution"
        const val CHANNEL_KEY: String = "channel"
        const val HUME_CHANNEL_ID_KEY: String = "hume_channel_id"
        const val OPEN_EXTRA_KEY: String = "open_extra"
        const val CLICK_ID_KEY: String = "click_id"
        const val CLICK_ID_NATURE_KEY: String = "click_id_nature"
    }

    /**
     * SENSOR_ORIENTATION_VALUE equals Android's ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE.
     * The two string values are the manifest spellings of the sensor orientations.
     */
    object LaunchParamKeys {
        const val APP_ID_KEY: String = "app_id"
        const val SENSOR_ORIENTATION_VALUE: Int = 6
        const val SCREEN_ORIENTATION_KEY: String = "screen_orientation"
        const val SENSOR_LANDSCAPE_VALUE: String = "sensorLandscape"
        const val SENSOR_PORTRAIT_VALUE: String = "sensorPortrait"
        const val UNION_MODE_KEY: String = "union_mode"
        const val OSDK_TYPE_KEY: String = "osdk_type"
        const val CLIENT_KEY_KEY: String = "client_key"
        const val DEBUG_MODE_KEY: String = "debug_mode"
        const val OSDK_PKG_TYPE_KEY: String = "osdk_pkg_type"
        const val OTHER_PARAMS_LABEL: String = "其他参数"
    }

    /**
     * Every member is a snake_case key except USER_ID_LIMIT, the one Int in this group.
     */
    object DeviceIdKeys {
        const val APP_ID_KEY: String = "app_id"
        const val AID_KEY: String = "aid"
        const val INSTALL_ID_KEY: String = "install_id"
        const val RANDOM_IID_KEY: String = "random_iid"
        const val BD_DID_KEY: String = "bd_did"
        const val HASH_DID_KEY: String = "hash_did"
        const val APM_INSIGHT_DID_KEY: String = "apm_insight_did"
        const val SDK_OPEN_ID_KEY: String = "sdk_open_id"
        const val GAME_USER_ID_KEY: String = "game_user_id"
        const val USER_ID_LIMIT: Int = 50
        const val UNIQUE_ID_KEY: String = "unique_id"
        const val USER_UNIQUE_ID_KEY: String = "user_unique_id"
    }

    /**
     * Sits outside every group, so callers reference it as DevToolsConstants.CLICK_EXPAND_HINT.
     */
    const val CLICK_EXPAND_HINT: String = "点击展开查看"
}
