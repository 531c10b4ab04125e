package jaldalix.optional.devtools

/**
 * SDK 事件名常量
 *
 * 事件总线中使用的 event 名称。
 */
object EventNames {
    // ============ 初始化生命周期事件 ============
    /** Application.onCreate 时触发 */
    const val ON_APPLICATION_CREATE = "osdk_on_application_create"
    /** SDK Init 准备就绪时触发 */
    const val ON_PREPARE_SUCCESS = "osdk_on_prepare_success"
    /** interceptor 初始化完成时触发 */
    const val INIT_INTERCEPTOR_SUCCESS = "osdk_init_interceptor_success"
    /** SDK Init 初始化完成时触发 */
    const val INIT_SUCCESS = "osdk_init_success"

    /** 自定义错误推送到 DevTools */
    const val CUSTOM_ERROR_TO_DEVTOOLS = "osdk_custom_error_to_devtools"
    /** 接口调用参数返回 */
    const val METHOD_INVOKE_INFO = "osdk_method_invoke_info"

    // ============ 业务事件定义 ============
    object BusinessEventNames {
        /** 游戏初始化事件 */
        const val GAME_INITIALIZE = "osdk_game_initialize"
        /** 登录结果事件 */
        const val LOGIN_RESULT = "osdk_login_result"
        /** 支付结果事件 */
        const val PAY_RESULT = "osdk_pay_result"
        /** 广告初始化结果事件 */
        const val AD_INITIALIZE_RESULT = "osdk_ad_initialize_result"
        /** 广告加载结果事件 */
        const val AD_LOAD_RESULT = "osdk_ad_load_result"
        /** 解析广告位ID结果事件 */
        const val AD_PARSE_CODE_ID_RESULT = "osdk_ad_parse_code_id_result"
        /** 登录账号信息事件 */
        const val LOGIN_ACCOUNT = "osdk_login_account"
        /** 上报活跃付费事件 */
        const val ACTIVE_PAY = "osdk_active_pay"

        /** 所有业务事件 */
        val ALL_EVENTS: List<String> = listOf(
            GAME_INITIALIZE,
            LOGIN_RESULT,
            PAY_RESULT,
            AD_INITIALIZE_RESULT,
            AD_LOAD_RESULT,
            AD_PARSE_CODE_ID_RESULT,
            LOGIN_ACCOUNT,
            ACTIVE_PAY
        )
    }
}
