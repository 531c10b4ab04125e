/*
 * Turns raw SDK result codes and messages into hints for developers, looked up either by a
 * "Service.method" key or by a request path. When the object is first accessed, its initializer
 * fills two private maps, one for each key kind. Each map holds ErrorItemRegistry instances built
 * from lists of ErrorMessageMapper entries; after that, the two resolve methods only read them. On
 * a hit, the code and message go to that registry's getErrorMessage; on a miss, they go to
 * defaultErrorMessage. Many keys share one registry instance, and helper functions build mapper
 * lists that several registries combine.
 */
package jaldalix.optional.devtools

/**
 * As a Kotlin object, the registry is created lazily on first use, and the JVM runs its
 * initializer once under the class-initialization lock. Any caller of the resolve methods
 * therefore works with maps that both register passes have already filled.
 */
object ErrorSolutionRegistry {

    /**
     * Tells callers to fetch business services through GBCommonSDK.getService only after init has
     * reported onSuccess. Because it is const, it is inlined at compile time and can be used from
     * the init block whatever the declaration order. It backs GBCommonSDK.getService code -1, the
     * -200001 entry from notInitializedError and the team-play "未初始化" pair. The CPS tables write
     * the same sentence as a literal, and that copy does not change when this one is edited.
     */
    private const val initOrderHint =
        "请在初始化完成后再调用 GBCommonSDK.getService 方法获取业务能力。 即在初始化 init 方法 onSuccess 回调之后再调用 GBCommonSDK.getService 获取 SDK 业务能力"

    /**
     * Says a failure is usually an integration mistake to report to the SDK support desk. The
     * team-play table spells out the same sentence as separate literals, so editing this constant
     * leaves those entries as they are.
     */
    private const val integrationErrorHint =
        "一般是接入错误, 请前往抖音游戏SDK服务台进行反馈"

    /**
     * Payment limits for minors, shown for the limit-related payment codes -2023, -2025, -2026,
     * -2027 and -400000. Under 8, no payment is allowed. From 8 to under 16, each payment is
     * capped at 50 yuan and the monthly total at 200. From 16 to under 18, the caps are 100 per
     * payment and 400 per month. Adults have no limit. Worked case: a 15-year-old paying 60 yuan
     * at once exceeds the 50 yuan single cap of the second band.
     */
    private const val payLimitRules =
        "限充规则:\n小于8岁的未成年用户: 不可支付\n大于等于8岁,小于16岁的未成年用户: 单次上限50元每月累计上限200元\n大于等于16岁,小于18岁的未成年用户: 单次上限100元每月累计上限400元\n成年用户: 无限制"

    /**
     * Maps exact, case-sensitive "Service.method" strings such as "IUnionService.pay" to their
     * registry. It is declared above the init block, so it already exists when registerAll writes
     * into it. Several keys point at the same ErrorItemRegistry instance, so a change made through
     * one of those keys shows up under all of them.
     */
    private val serviceErrorSolutions = mutableMapOf<String, ErrorItemRegistry>()

    /**
     * Maps request paths without leading or trailing slashes, such as "osdk/account/login", to
     * their registry. Kotlin runs property initializers and init blocks in source order. If this
     * map were declared below the init block, it would still be null when registerPathErrors
     * writes to it.
     */
    private val pathErrorSolutions = mutableMapOf<String, ErrorItemRegistry>()

    init {
        // registerAll writes only to serviceErrorSolutions and registerPathErrors writes only to
        // pathErrorSolutions, so these two calls can be swapped without changing either map.
        // Within one map, assigning a key a second time replaces the registry stored earlier.
        registerAll()
        registerPathErrors()
    }

    /**
     * Converts the result of a public SDK call into a hint. The service and method are joined with
     * a dot: ("IUnionService", "pay", 104, msg) looks up "IUnionService.pay", and that registry's
     * getErrorMessage chooses the text for 104; its pay tables hold a "取消支付" entry for that code.
     * An unregistered call goes to defaultErrorMessage, which returns "success" for code 0 and the
     * raw message for any other code.
     */
    fun resolveServiceError(
        service: String,
        method: String,
        errorCode: Int,
        errorMsg: String
    ): String {
        // The key must match exactly. A fully qualified class name, or a method name with
        // different letter case, misses here and falls through to the default branch.
        val errorsSolution = serviceErrorSolutions["$service.$method"]
        // Any registered key takes this branch, even one that holds an empty ErrorItemRegistry
        // such as "GBCommonSDK.onCreate". Code 0 on such a key is therefore not turned into
        // "success" here; the result is whatever getErrorMessage returns.
        return if (errorsSolution != null) {
            errorsSolution.getErrorMessage(errorCode, errorMsg)
        } else {
            //通用接口直接透传
            defaultErrorMessage(errorCode, errorMsg)
        }
    }

    /**
     * Works like resolveServiceError, but the key is a network request path. The path goes through
     * NetUtils.trimSlashes before the lookup, because the registered keys carry no leading or
     * trailing slash. Only three paths are registered, and any other path ends in
     * defaultErrorMessage.
     */
    fun resolvePathError(
        path: String,
        errorCode: Int,
        errorMsg: String
    ): String {
        // The empty check below tests the normalised value, not the raw argument, so a non-empty
        // path can still take the default branch.
        val simplePath = NetUtils.trimSlashes(path)
        // An empty key cannot match any of the three registered paths, so this returns without a
        // map lookup. The result is "success" for code 0 and errorMsg unchanged for any other
        // code.
        if (simplePath.isEmpty()) {
            return defaultErrorMessage(errorCode, errorMsg)
        }
        // Only an exact string match hits. "osdk/account/login" finds a registry, but a normalised
        // path with an extra segment, such as "osdk/account/login/v2", or with a query part
        // attached, misses.
        val errorsSolution = pathErrorSolutions[simplePath]
        return if (errorsSolution != null) {
            // The login and auto_login paths resolve through the same registry instance, so the
            // same code and message get the same treatment on either path.
            errorsSolution.getErrorMessage(errorCode, errorMsg)
        } else {
            //通用接口直接透传
            defaultErrorMessage(errorCode, errorMsg)
        }
    }

    /**
     * The fallback for unregistered keys and paths. Code 0 always yields the literal "success" and
     * drops errorMsg. Any other code, negative ones included, returns errorMsg as given, even when
     * it is an empty string.
     */
    private fun defaultErrorMessage(errorCode: Int, errorMsg: String): String {
        return if (errorCode == 0) "success" else errorMsg
    }

    /**
     * Calls each per-area helper in turn. The keys written by different helpers never overlap, so
     * the order of these calls does not change the final contents of serviceErrorSolutions.
     */
    private fun registerAll() {
        // Core SDK lifecycle entries come first. The area comments below name the service group
        // each helper fills.
        registerCoreErrors()

        //Union
        registerUnionErrors()

        //CPS
        registerCpsErrors()

        //AD
        registerAdErrors()

        //Share
        registerShareErrors()

        //LIVE
        registerLiveErrors()

        //CloudGame
        registerCloudGameErrors()

        //TEAM
        registerTeamPlayErrors()

        //RECORD
        registerRecordErrors()

        //AWEME
        registerAwemeErrors()
    }

    /**
     * Registers the path-keyed tables. Both account login paths share one registry built from
     * accountLoginErrors(false), so their -1002 hint is the generic "login info abnormal" text,
     * not the code-validity text used for game-account logins.
     */
    private fun registerPathErrors() {
        val loginRequestErrorInfo = ErrorItemRegistry().addItems(accountLoginErrors(false))
        pathErrorSolutions["osdk/account/login"] = loginRequestErrorInfo
        // auto_login reuses the instance stored for login rather than a copy, so an entry added to
        // one applies to both paths.
        pathErrorSolutions["osdk/account/auto_login"] = loginRequestErrorInfo

        // The live direct-pay path gets only paymentErrors. Unlike IUnionService.pay and
        // ICloudGameService.pay, it has no payResultErrors entries for result codes such as 101 to
        // 113 or -400000.
        pathErrorSolutions["gsdk/usdk/payment/live_direct_pay/v2"] =
            ErrorItemRegistry().addItems(paymentErrors())
    }

    /**
     * Registers GBCommonSDK calls. init maps codes -2, -3 and -4 to configuration or environment
     * hints, and getService maps -1 to initOrderHint.
     */
    private fun registerCoreErrors() {
        // onCreate, and setGameActivity below, hold registries with no mappers. These keys
        // therefore return through getErrorMessage, never through defaultErrorMessage.
        serviceErrorSolutions["GBCommonSDK.onCreate"] = ErrorItemRegistry()

        // init splits each code by the error message text. Under -2, three English messages each
        // name the config.json field at fault: app_id, screen_orientation, which must be
        // sensorLandscape or sensorPortrait, or union_mode, where 0 is no longer accepted. Under
        // -3, a missing applog component gets its own hint, and both "AppLog has been init"
        // messages point to checking app_id. -4 has a single empty-key pair saying init may run
        // only in the main process.
        serviceErrorSolutions["GBCommonSDK.init"] = ErrorItemRegistry().addItems(
            listOf(
                ErrorMessageMapper(
                    -2, listOf(
                        Pair(
                            "invalid app id, please check your config.json",
                            "初始化失败, 请检查 config.json 中 app_id 是否配置正确"
                        ),
                        Pair(
                            "invalid screenOrientation, please check your config.json",
                            "初始化失败, 请检查 config.json 中 screen_orientation 是否配置正确; 需要配置为 sensorLandscape（横屏）或者 sensorPortrait（竖屏）"
                        ),
                        Pair(
                            "invalid union_mode, please check your config.json",
                            "初始化失败, 请检查 config.json 中 union_mode 是否配置正确, union_mode = 0 不再支持接入"
                        )
                    )
                ),
                ErrorMessageMapper(
                    -3, listOf(
                        Pair(
                            "get IAppLogInitService failed",
                            "初始化失败, 请检查是否正确接入了 applog 组件 (com.bytedance.ttgame:jaldalix_optional_applog)"
                        ),
                        Pair(
                            "AppLog has been init but did is not ok!",
                            "初始化失败, 请检查 config.json 中的 app_id 是否配置正确; app_id 为抖音游戏后台的 app_id, 一般为六位数字, 且配置时appId值两侧不要有空白"
                        ),
                        Pair(
                            "AppLog has been init but did is null",
                            "初始化失败, 请检查 config.json 中的 app_id 是否配置正确; app_id 为抖音游戏后台的 app_id, 一般为六位数字, 且配置时appId值两侧不要有空白"
                        )
                    )
                ),
                ErrorMessageMapper(
                    -4, listOf(
                        Pair(
                            "",
                            "init 方法仅支持在主进程调用, 请不要在子进程调用 init 方法"
                        )
                    )
                )
            )
        )

        serviceErrorSolutions["GBCommonSDK.setGameActivity"] = ErrorItemRegistry()

        // -1 is the getService failure code. Its only pair has an empty key and reuses
        // initOrderHint, the same text as the -200001 entry from notInitializedError.
        serviceErrorSolutions["GBCommonSDK.getService"] = ErrorItemRegistry()
            .addItem(
                ErrorMessageMapper(
                    -1, listOf(
                        Pair("", initOrderHint)
                    )
                )
            )
    }

    /**
     * Registers union account and payment calls. login uses unionLoginErrors directly, and
     * switchLogin puts its own entries in front of that same list. logout has only the
     * not-initialized and cloud-game entries. pay combines its own -1, -101, 1112, -3000 and
     * -200001 entries with paymentErrors and payResultErrors. The game-account login and logout
     * methods have separate tables.
     */
    private fun registerUnionErrors() {
        // unionLoginErrors already bundles the not-initialized, network, cancel, common fallback
        // and account-server codes, so login needs nothing added here.
        serviceErrorSolutions["IUnionService.login"] = ErrorItemRegistry()
            .addItems(unionLoginErrors())

        // switchLogin adds notInitializedError before unionLoginErrors, which also starts with
        // notInitializedError, so -200001 occurs twice in this registry. The -200002 entry
        // explains that switching login fails under cloud gaming. Which duplicate applies is
        // settled inside ErrorItemRegistry.
        serviceErrorSolutions["IUnionService.switchLogin"] = ErrorItemRegistry()
            .addItems(
                listOf(
                    notInitializedError(),
                    ErrorMessageMapper(
                        -200002, listOf(
                            Pair(
                                "",
                                "云游戏不支持该功能, 云游戏下调用退出切换登录接口会失败"
                            )
                        )
                    )
                )
            )
            .addItems(unionLoginErrors())

        // logout has no login-server codes. Only -200001 (called before init) and -200002 (cloud
        // gaming, where logout always fails) are mapped.
        serviceErrorSolutions["IUnionService.logout"] = ErrorItemRegistry()
            .addItems(
                listOf(
                    notInitializedError(),
                    ErrorMessageMapper(
                        -200002, listOf(
                            Pair(
                                "",
                                "云游戏不支持该功能, 云游戏下调用退出登录接口会失败"
                            )
                        )
                    )
                )
            )

        //支付
        serviceErrorSolutions["IUnionService.pay"] = ErrorItemRegistry()
            .addItems(
                listOf(
                    ErrorMessageMapper(
                        -1, listOf(
                            Pair(
                                "", "未知错误, 请重试。若重试后仍然有问题请前往抖音游戏SDK服务台进行反馈"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -101, listOf(
                            Pair("", "当前用户未登录, 请先登录后再进行支付")
                        )
                    ),
                    ErrorMessageMapper(
                        1112, listOf(
                            Pair(
                                "", "未知错误, 请重试。若重试后仍然有问题请前往抖音游戏SDK服务台进行反馈"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -3000, listOf(
                            Pair(
                                "", "网络异常, 请检查网络后重试"
                            )
                        )
                    ),
                    notInitializedError()
                )
            )
            .addItems(paymentErrors())
            .addItems(payResultErrors())

        // Code 1 means the call was made outside a cloud-game environment, the only place this
        // token request is allowed. -200001 covers calls made before init.
        serviceErrorSolutions["IUnionService.requestCloudGameToken"] = ErrorItemRegistry()
            .addItems(
                listOf(
                    ErrorMessageMapper(
                        1, listOf(
                            Pair(
                                "", "当前接口仅支持云游戏环境调用，手游环境不支持调用当前接口"
                            )
                        )
                    ),
                    notInitializedError()
                )
            )

        // loginByGameAccount combines its own -3000 (network) and -100030 (user cancelled) entries
        // with gameAccountLoginErrors and accountLoginErrors(true). Because the flag is true, its
        // -1002 hint concerns an invalid code that is valid for 2 minutes.
        serviceErrorSolutions["IUnionService.loginByGameAccount"] = ErrorItemRegistry()
            .addItems(
                listOf(
                    ErrorMessageMapper(
                        -3000, listOf(
                            Pair(
                                "", "游戏账号登录失败: 网络异常, 请检查网络后重试"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -100030, listOf(
                            Pair(
                                "", "用户取消登录"
                            )
                        )
                    ),
                    notInitializedError()
                )
            )
            .addItems(gameAccountLoginErrors())
            .addItems(accountLoginErrors(true))

        // -110001 is the mode restriction: game-account logout is accepted only for union_mode = 1
        // with osdk_type = Android_GameId. Any other failure code has no entry here.
        serviceErrorSolutions["IUnionService.logoutByGameAccount"] = ErrorItemRegistry()
            .addItems(
                listOf(
                    notInitializedError(),
                    ErrorMessageMapper(
                        -110001, listOf(
                            Pair(
                                "",
                                "游戏账号登录失败:当前模式仅支持直播联运。union_mode = 1 && osdk_type = Android_GameId"
                            )
                        )
                    )
                )
            )
    }

    /**
     * Registers the attribution-reporting calls. The two login-attribution methods share one
     * registry, and notifyPayResult has its own. getCpsDataReporter and
     * ICpsDataReporter.onEventRegister hold empty registries, so they never reach
     * defaultErrorMessage.
     */
    private fun registerCpsErrors() {
        // Code 101 is registered with a null pair list; what null means is left to
        // ErrorMessageMapper. Code 201 carries many text keys, each tied to its own hint. Some are
        // server codes such as "-2112", some are exception or library names such as "Exception in
        // CronetUrlRequest", "java.lang.IllegalArgumentException" and "ttnet", and some are plain
        // words such as "params", "parameter", "null" and "Forbidden". The
        // IllegalArgumentException hint repeats initOrderHint as a literal.
        val loginAttributeErrorInfo = ErrorItemRegistry()
            .addItems(
                listOf(
                    ErrorMessageMapper(
                        101, null
                    ),
                    ErrorMessageMapper(
                        201, listOf(
                            Pair(
                                "active_situation",
                                "登录上报时 active_situation 为必传参数，请指定为 new（新增用户）、return（回流用户）、active（活跃用户）三个值之一"
                            ),
                            Pair(
                                "-2112",
                                "当前游戏未配置归因匹配标签，请完成模式3入驻流程并配置归因匹配标签"
                            ),
                            Pair(
                                "Exception in CronetUrlRequest",
                                "网络异常, 请重试"
                            ),
                            Pair(
                                "network not available",
                                "网络不可用, 请检查网络状态后重试"
                            ),
                            Pair(
                                "java.lang.IllegalArgumentException",
                                "请在初始化完成后再调用 GBCommonSDK.getService 方法获取业务能力。 即在初始化 init 方法 onSuccess 回调之后再调用 GBCommonSDK.getService 获取 SDK 业务能力"
                            ),
                            Pair(
                                "sign not match",
                                "应用状态异常, 请重新启动应用"
                            ),
                            Pair(
                                "inner error",
                                "内部错误, 请重试; 如果还有问题请前往抖音游戏SDK服务台进行反馈"
                            ),
                            Pair(
                                "params",
                                "参数错误, 请检查调用接口传入的参数; 抖音游戏SDK已经融合巨量转化SDK, 接入抖音游戏SDK后可以直接在巨量进行投广, 不要再额外接入转化SDK applog"
                            ),
                            Pair(
                                "parameter",
                                "参数错误, 请检查调用接口传入的参数; 抖音游戏SDK已经融合巨量转化SDK, 接入抖音游戏SDK后可以直接在巨量进行投广, 不要再额外接入转化SDK applog"
                            ),
                            Pair(
                                "ttnet",
                                "网络异常, 请重试"
                            ),
                            Pair(
                                "null",
                                "网络异常, 请重试"
                            ),
                            Pair(
                                "Forbidden",
                                "网络异常, 请重试"
                            )
                        )
                    )
                )
            )

        // One instance serves both startLoginAttribute and startLoginAttributeV2, so anything
        // added to it applies to both methods.
        serviceErrorSolutions["ICpsService.startLoginAttribute"] = loginAttributeErrorInfo

        serviceErrorSolutions["ICpsService.startLoginAttributeV2"] = loginAttributeErrorInfo

        // The notifyPayResult table differs from the login-attribution one under code 201. It adds
        // "-1015" (no login attribution found for the user, so startLoginAttributeV2 must run
        // first) and "cps.JudgeHandler" (config.json must set union_mode = 2 with osdk_type =
        // Android_Official). It lacks keys such as "params", "ttnet" and "Forbidden".
        serviceErrorSolutions["ICpsService.notifyPayResult"] = ErrorItemRegistry()
            .addItems(
                listOf(
                    ErrorMessageMapper(
                        101, null
                    ),
                    ErrorMessageMapper(
                        201, listOf(
                        Pair(
                            "-2112",
                            "当前游戏未配置归因匹配标签，请完成模式3入驻流程并配置归因匹配标签"
                        ),
                        Pair(
                            "-1015",
                            "当前上报支付信息的用户查询不到登录归因信息，请先调用  GBCommonSDK.getService(ICpsService.class).startLoginAttributeV2(...) 进行用户登录归因"
                        ),
                        Pair(
                            "Exception in CronetUrlRequest",
                            "网络异常, 请重试"
                        ),
                        Pair(
                            "network not available",
                            "网络不可用, 请检查网络状态后重试"
                        ),
                        Pair(
                            "java.lang.IllegalArgumentException",
                            "请在初始化完成后再调用 GBCommonSDK.getService 方法获取业务能力。 即在初始化 init 方法 onSuccess 回调之后再调用 GBCommonSDK.getService 获取 SDK 业务能力"
                        ),
                        Pair(
                            "cps.JudgeHandler",
                            "请检查 config.json 配置是否正确。接入流水分账模式3(游戏账号+游戏支付) config.json 中需要配置 union_mode = 2 且 osdk_type = Android_Official"
                        )
                    )
                    )
                )
            )

        // These two registries are empty; registering them keeps the keys out of
        // defaultErrorMessage.
        serviceErrorSolutions["ICpsService.getCpsDataReporter"] = ErrorItemRegistry()

        serviceErrorSolutions["ICpsDataReporter.onEventRegister"] = ErrorItemRegistry()
    }

    /**
     * Registers the ad service. init has its own table for setup problems: unsupported CPU
     * architecture (x86 variants), no ad slot or init called too early, ad ability unavailable,
     * cloud gaming, re-init needed, and the appcompat-v7 dependency. The eight load methods all
     * share adErrorsSolution.
     */
    private fun registerAdErrors() {
        //IAdService.init
        serviceErrorSolutions["IAdService.init"] = ErrorItemRegistry()
            .addItems(
                listOf(
                    ErrorMessageMapper(
                        -1, listOf(
                            Pair(
                                "", "广告能力仅支持 armeabi-v7a、arm64-v8a 架构, 不支持 x86、x86_64 架构, 请确认"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -2, listOf(
                            Pair(
                                "",
                                "请确认当前包是否已经申请过广告代码位, 若没有申请过广告代码位请先申请广告代码位; 若申请过广告代码位请确认广告能力的初始化时机, 至少需要在 init 方法的 onSuccess 回调之后进行广告能力初始化, 建议在登录成功的回调或者广告展示时再调用广告初始化接口, 广告初始化接口支持重复调用"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -11, listOf(
                            Pair(
                                "", "当前广告能力不可用"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -12, listOf(
                            Pair(
                                "", "云游戏暂不支持广告能力, 云游戏下调用广告相关接口均会失败"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        4000, listOf(
                            Pair(
                                "", "请尝试重新初始化"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        4201, listOf(
                            Pair(
                                "", "4000及以上版本SDK需要依赖 appcompat-v7 库; 若为 androidx 项目，请检查 androidx 及 gradle 相关配置是否正确"
                            )
                        )
                    )
                )
            )

        // The table shared by every ad load method. Codes 1 and 2 cover a missing union module and
        // a wrong biz_id, which is usually three digits such as 101. The -1000x codes cover a
        // deprecated ad type, an unknown error, an empty ad object or list, and ads not yet
        // initialized. 20001, 40006, 40018 and 40021 explain risk control, code_id mismatches, the
        // roughly half-hour delay before a new slot takes effect, and signature allow-listing for
        // local test packages.
        val adErrorsSolution = ErrorItemRegistry()
            .addItems(
                listOf(
                    ErrorMessageMapper(
                        1, listOf(
                            Pair(
                                "", "广告数据加载失败, 广告能力前置依赖 union 模块, 请确认是否接入 union 模块"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        2, listOf(
                            Pair(
                                "",
                                "请检查所填入的 biz_id 是否正确, biz_id 一般为三位数字的值, 例如 101、201, 如不清楚 biz_id 应该填入的值，可以在抖音游戏后台进行查看; 不论广告加载是否成功, 请填入正确的 biz_id 值, 否则可能会影响您的广告流水"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -10001, listOf(
                            Pair(
                                "", "当前类型广告已经废弃, 请切换到新插屏广告类型"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -10002, listOf(
                            Pair(
                                "", "未知错误, 请前往抖音游戏SDK服务台进行反馈"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -10003, listOf(
                            Pair(
                                "", "加载的广告对象为空, 请重试"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -10004, listOf(
                            Pair(
                                "", "加载的广告列表大小为0, 请重试"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -10005, listOf(
                            Pair(
                                "",
                                "广告能力未初始化, 在调用广告能力接口展示广告之前, 请先调用 IAdService.init 方法对广告能力进行初始化"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        20001, listOf(
                            Pair(
                                "",
                                "因为当前错误而不能展示广告一般是命中了风控，符合预期。测试时请不要太频繁的调用广告接口, 否则有可能触发当前错误码"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        40006, listOf(
                            Pair(
                                "",
                                "请确认当前 code_id 与当前应用/当前广告类型的对应关系; 如果是新生成的代码位, 大约有半小时的生效时间"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        40018, listOf(
                            Pair(
                                "", "请确认当前 code_id 与当前应用的关系是否对应"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        40021, listOf(
                            Pair(
                                "",
                                "抖音游戏平台会对游戏包进行二签(重签), 所以线上的应用使用的 sha1 都是重签后的 sha1。如果在本地测试时出现此错误, 请前往抖音游戏SDK服务台进行反馈, 对本地测试包进行加白"
                            )
                        )
                    )
                )
            )
        // Each of the eight keys from here down stores this same instance. Changing it changes the
        // hint for every load method, so a method-specific hint needs a registry of its own.
        serviceErrorSolutions["IAdService.loadSplashAd"] = adErrorsSolution

        serviceErrorSolutions["IAdService.loadSplashAdV2"] = adErrorsSolution

        serviceErrorSolutions["IAdService.loadBannerAd"] = adErrorsSolution

        serviceErrorSolutions["IAdService.loadBannerAdV2"] = adErrorsSolution

        serviceErrorSolutions["IAdService.loadInteractionAd"] = adErrorsSolution

        serviceErrorSolutions["IAdService.loadRewardVideoAd"] = adErrorsSolution

        serviceErrorSolutions["IAdService.loadFullScreenVideoAd"] = adErrorsSolution

        serviceErrorSolutions["IAdService.loadNewInteractionAd"] = adErrorsSolution
    }

    /**
     * Registers IShareService.share. The codes -100 to -103 cover SDK-side checks: empty
     * douyin_key in config.json, ability unavailable, cloud gaming, and a content type not
     * allowed. Codes -1, -4 and -5 carry pairs keyed by five-digit result codes written as text.
     * Many of the same hints are also stored as plain entries from 20001 to 22001, so editing one
     * copy, for example the 20007 video text under -5, leaves the other unchanged.
     */
    private fun registerShareErrors() {
        // -2 has a null pair list, like CPS code 101. -4 holds two pairs with identical hint text,
        // one keyed "20003" and one with an empty key. -103 states the rule that item type
        // TTShareItemType.DY allows only the VIDEO, IMAGE or IMAGE_VIDEO content types.
        serviceErrorSolutions["IShareService.share"] = ErrorItemRegistry()
            .addItems(
                listOf(
                    ErrorMessageMapper(
                        -100, listOf(
                            Pair(
                                "",
                                "config.json 中 client_key 下 douyin_key(抖音 client_key) 配置为空, 请检查 config.json 配置"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -101, listOf(
                            Pair(
                                "",
                                "分享能力当前不可用"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -102, listOf(
                            Pair(
                                "",
                                "云游戏下不支持分享能力, 分享能力在云游戏下不可用。云游戏下调用当前接口会分享失败"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -103, listOf(
                            Pair(
                                "",
                                "TTShareContentType 类型不支持。TTShareItemType 值为 TTShareItemType.DY 时, TTShareContentType 仅可以设置为 TTShareContentType.VIDEO、TTShareContentType.IMAGE 或者 TTShareContentType.IMAGE_VIDEO"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -1, listOf(
                            Pair(
                                "20002", "无效请求参数, 请检查请求参数是否正确"
                            ),
                            Pair(
                                "20006", "请求授权时网络出错, 请检查网络后重试"
                            ),
                            Pair(
                                "20010", "解析媒体资源失败, 请稍后重试"
                            ),
                            Pair(
                                "20017", "无效的链接, 请更换链接后重试"
                            ),
                            Pair(
                                "20018", "无效的用户, 请重新登录抖音"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -2, null
                    ),
                    ErrorMessageMapper(
                        -3, listOf(Pair("", "分享失败, 请稍后重试"))
                    ),
                    ErrorMessageMapper(
                        -4, listOf(
                            Pair(
                                "20003",
                                "第三方未获取分享权限或获取权限失败, 请确认当前 douyin_key(抖音 client_key) 已经申请分享权限, 请检查应用包名与 douyin_key(抖音 client_key) 的对应关系"
                            ),
                            Pair(
                                "",
                                "第三方未获取分享权限或获取权限失败, 请确认当前 douyin_key(抖音 client_key) 已经申请分享权限, 请检查应用包名与 douyin_key(抖音 client_key) 的对应关系"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -5, listOf(
                            Pair(
                                "20007", "视频不支持, 请更换视频后重试"
                            ),
                            Pair(
                                "20008", "分享图文不支持, 请更换后重试"
                            ),
                            Pair(
                                "20011", "视频尺寸或比例不支持, 请更换后重试"
                            ),
                            Pair(
                                "20012", "视频格式不支持, 请检查视频格式, 视频格式需要是 mp4 格式"
                            ),
                            Pair(
                                "22001", "不支持的分辨率, 请更换视频后重试"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -6, listOf(Pair("", "未安装抖音, 请安装抖音后重试"))
                    ),
                    ErrorMessageMapper(
                        20001, listOf(
                            Pair(
                                "", "未知错误, 请前往抖音游戏SDK服务台进行反馈"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        20002, listOf(
                            Pair(
                                "", "无效的请求参数, 请检查请求参数是否正确"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        20003, listOf(
                            Pair(
                                "",
                                "第三方未获取分享权限或获取权限失败, 请确认当前 douyin_key(抖音 client_key) 已经申请分享权限, 请检查应用包名与 douyin_key(抖音 client_key) 的对应关系"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        20004, listOf(
                            Pair(
                                "", "用户手动取消登录, 请登录后进行分享"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        20005, listOf(
                            Pair(
                                "", "用户未授权使用相册, 请授权后重试"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        20006, listOf(
                            Pair(
                                "", "网络异常, 请检查网络状态后重试"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        20007, listOf(
                            Pair(
                                "", "视频不支持, 请更换视频后重试"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        20008, listOf(
                            Pair(
                                "", "图片个数不符合要求或分享图片路径不符合要求, 请检查图片参数"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        20009, listOf(
                            Pair(
                                "", "时间戳检查错误, 请重试"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        20010, listOf(
                            Pair(
                                "", "解析媒体资源失败, 请稍后重试"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        20011, listOf(
                            Pair(
                                "", "视频尺寸或比例不支持, 请更换后重试"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        20012, listOf(
                            Pair(
                                "", "视频格式不支持, 请检查视频格式, 视频格式需要是 mp4 格式"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        20013, listOf(
                            Pair(
                                "", "用户手动取消发布"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        20014, listOf(
                            Pair(
                                "", "用户有未完成编辑的发布内容, 请先发布、保存草稿或者取消编辑后再进行分享"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        20015, listOf(
                            Pair(
                                "", "用户存为草稿"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        20017, listOf(
                            Pair(
                                "", "无效的链接 url, 请检查传入的 url 是否正常"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        20019, listOf(
                            Pair(
                                "", "观看直播时不允许打开拍摄页, 请先退出直播间后再打开拍摄页"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        20020, listOf(
                            Pair(
                                "", "直播时不允许打开拍摄页, 请先关闭直播后再打开拍摄页"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        20021, listOf(
                            Pair(
                                "", "插件下载失败, 请重启应用后重试"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        21001, listOf(
                            Pair(
                                "", "未安装抖音, 请安装抖音后重试"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        21002, listOf(
                            Pair(
                                "", "当前抖音版本不支持，请更新抖音版本至最新版本后重试"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        22001, listOf(
                            Pair(
                                "", "不支持的分辨率, 请更换视频后重试"
                            )
                        )
                    )
                )
            )
    }

    /**
     * The live service calls all get empty registries. This keeps them out of defaultErrorMessage:
     * any result for them comes from an ErrorItemRegistry with no entries.
     */
    private fun registerLiveErrors() {
        serviceErrorSolutions["LiveSdkService.initLiveSdkService"] = ErrorItemRegistry()

        serviceErrorSolutions["LiveSdkAudienceService.requestVideos"] = ErrorItemRegistry()

        serviceErrorSolutions["LiveSdkAudienceService.requestFollowVideos"] = ErrorItemRegistry()
    }

    /**
     * Registers the cloud-game service. The same number means different things from method to
     * method here. For getDeviceInfo, -1 is "not logged in" and -3 is "not a cloud environment".
     * For getEncryptDeviceInfo, -1 is "not a cloud environment" and -3 is "not logged in". These
     * tables therefore cannot be merged into one.
     */
    private fun registerCloudGameErrors() {
        // Cloud login stacks a generic -1, loginAuthErrors (-99 and 4001 to 4041) and
        // accountLoginErrors(false). It gets the generic -1002 wording, not the game-account code
        // text.
        serviceErrorSolutions["ICloudGameService.login"] = ErrorItemRegistry().addItem(
            ErrorMessageMapper(
                -1, listOf(Pair("", "未知错误, 请前往抖音游戏SDK服务台进行反馈"))
            )
        ).addItems(
            loginAuthErrors()
        ).addItems(
            accountLoginErrors(false)
        )

        // Cloud pay reuses the two payment lists also used by IUnionService.pay, without that
        // method's own -101, 1112, -3000 and -200001 entries. Its -1 comes from payResultErrors.
        serviceErrorSolutions["ICloudGameService.pay"] =
            ErrorItemRegistry().addItems(paymentErrors()).addItems(payResultErrors())

        // For sendMessage, 4002 means an internal error and 4020 a dropped message connection.
        // These are not the server-error and offline meanings that loginAuthErrors gives the same
        // codes; the per-method keys keep the two apart. Kotlin accepts the trailing comma after
        // the last mapper.
        serviceErrorSolutions["ICloudGameService.sendMessage"] =
            ErrorItemRegistry().addItems(
                listOf(
                    ErrorMessageMapper(
                        4002, listOf(
                            Pair(
                                "", "抖音内部错误, 请前往抖音游戏SDK服务台进行反馈"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        4020, listOf(
                            Pair(
                                "", "消息长连接断开, 请重试"
                            )
                        )
                    ),
                )
            )

        serviceErrorSolutions["ICloudGameService.getDeviceInfo"] =
            ErrorItemRegistry().addItems(
                listOf(
                    ErrorMessageMapper(
                        -1, listOf(
                            Pair(
                                "", "当前接口仅支持登录后调用，请登录后再调用当前接口"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -2, listOf(
                            Pair(
                                "", "当前接口无权限，请前往抖音游戏SDK服务台申请开通权限"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -3, listOf(
                            Pair(
                                "", "当前接口仅支持云游戏环境调用，当前环境非云游戏环境"
                            )
                        )
                    )
                )
            )

        // getEncryptDeviceInfo maps -2 to an access-mode restriction: only osdk_type
        // Omnichannel_DataLink or Omnichannel_ActivityLink may call it. -4 means reading local
        // device info failed and can be retried.
        serviceErrorSolutions["ICloudGameService.getEncryptDeviceInfo"] =
            ErrorItemRegistry().addItems(
                listOf(
                    ErrorMessageMapper(
                        -1, listOf(
                            Pair(
                                "", "当前接口仅支持云游戏环境调用，当前环境非云游戏环境"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -2, listOf(
                            Pair(
                                "",
                                "当前接口仅支持 osdk_type = Omnichannel_DataLink 或者 osdk_type = Omnichannel_ActivityLink 调用，请确认您的接入模式；如果不清楚，可以前往抖音游戏SDK服务台咨询"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -3, listOf(
                            Pair(
                                "", "当前接口仅支持登录后调用，请登录后再调用当前接口"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -4, listOf(
                            Pair(
                                "", "获取本地设备信息失败，请重试"
                            )
                        )
                    )
                )
            )

        // Game-account cloud login combines gameCodeErrors (-1, -10, -199), loginAuthErrors and
        // accountLoginErrors(true), so its -1002 hint concerns the 2-minute code.
        serviceErrorSolutions["ICloudGameService.loginByGameAccount"] =
            ErrorItemRegistry().addItems(gameCodeErrors())
                .addItems(loginAuthErrors())
                .addItems(accountLoginErrors(true))

        // The Before step of the GPToken flow maps only the auth codes from loginAuthErrors;
        // gameCodeErrors and the account-server codes are not added.
        serviceErrorSolutions["ICloudGameService.loginByGameAccountGPTokenBefore"] =
            ErrorItemRegistry()
                .addItems(loginAuthErrors())

        serviceErrorSolutions["ICloudGameService.loginByGameAccountGPTokenAfter"] =
            ErrorItemRegistry().addItems(gameCodeErrors()).addItems(accountLoginErrors(true))

        serviceErrorSolutions["ICloudGameService.loginByGameAccountGPTokenAfter"] =
            ErrorItemRegistry().addItems(gameCodeErrors())
    }

    /**
     * Registers the team-play calls. handleOpenURL gets an empty registry, and three
     * ITeamPlayService methods share one table.
     */
    private fun registerTeamPlayErrors() {
        serviceErrorSolutions["TeamPlayService.handleOpenURL"] = ErrorItemRegistry()

        // Codes -1 and -2 each list specific text keys before a final empty-key pair. For -1 these
        // are not initialized, setDouYinAuthInfoDelegate missing, unsupported version, and
        // douyin_key missing. For -2 they are the scheme's type parameter missing or illegal.
        // Those empty-key pairs, and the 10001 and 10011 entries, repeat integrationErrorHint as
        // literals. 4014344 describes a call order: after reportGameRoomStatus(status=6), a
        // status=2 update fails until status=7 has been reported.
        val teamPlayErrorsSolution = ErrorItemRegistry().addItems(
            listOf(
                ErrorMessageMapper(
                    -1, listOf(
                        Pair(
                            "未初始化", initOrderHint
                        ),
                        Pair(
                            "setDouYinAuthInfoDelegate",
                            "需要先设置抖音授权信息的 delegate。请先调用  GBCommonSDK.getService(IAwemeService::class.java).setDouYinAuthInfoDelegate(...) 进行设置"
                        ),
                        Pair(
                            "当前版本不支持一键上车接入",
                            "请检查抖音游戏SDK版本，需要所有的组件均是同一个版本"
                        ),
                        Pair(
                            "douyin_key",
                            "请在抖音游戏SDK配置文件 config.json 的 client_key 域下配置 douyin_key"
                        ),
                        Pair(
                            "", "一般是接入错误, 请前往抖音游戏SDK服务台进行反馈"
                        )
                    )
                ),
                ErrorMessageMapper(
                    -2, listOf(
                        Pair(
                            "type parameter is missing",
                            "传入的 scheme 丢失 type 参数, 请确认不要对 scheme 进行处理; 如果仍有问题, 请前往抖音游戏SDK服务台进行反馈"
                        ),
                        Pair(
                            "type parameter is illegal",
                            "传入的 scheme type 参数不合法, 请确认不要对 scheme 进行处理; 如果仍有问题, 请前往抖音游戏SDK服务台进行反馈"
                        ),
                        Pair(
                            "", "一般是接入错误, 请前往抖音游戏SDK服务台进行反馈"
                        )
                    )
                ),
                ErrorMessageMapper(
                    10001, listOf(
                        Pair(
                            "", "一般是接入错误, 请前往抖音游戏SDK服务台进行反馈"
                        )
                    )
                ),
                ErrorMessageMapper(
                    10011, listOf(
                        Pair(
                            "", "一般是接入错误, 请前往抖音游戏SDK服务台进行反馈"
                        )
                    )
                ),
                ErrorMessageMapper(
                    20003, listOf(
                        Pair(
                            "", "登录状态异常, 请重新登录游戏/拉起抖音授权"
                        )
                    )
                ),
                ErrorMessageMapper(
                    4014340, listOf(
                        Pair(
                            "",
                            "主播无创建抖音车队记录, 一般是当前抖音登录帐号与当前游戏登录帐号不一致导致。请切换对应抖音账号进行登录"
                        )
                    )
                ),
                ErrorMessageMapper(
                    4014341, listOf(
                        Pair(
                            "",
                            "用户未加入抖音车队, 这种情况一般是当前抖音登录帐号与当前游戏登录帐号不一致导致。请切换对应抖音账号进行登录"
                        )
                    )
                ),
                ErrorMessageMapper(
                    4014342, listOf(
                        Pair(
                            "",
                            "主播侧对应抖音组队已绑定游戏房间, 不可重复创建"
                        )
                    )
                ),
                ErrorMessageMapper(
                    4014344, listOf(
                        Pair(
                            "",
                            "车队游戏中, 更新车队失败。请排查接口调用时机, 例如: 游戏侧调用了 reportGameRoomStatus(status=6) 游戏房间游戏对局已经开始的信息后，调用 reportGameRoomStatus(status=2) 时更新房间信息会失败(游戏中不允许更新房间信息)，直到重新上报 reportGameRoomStatus(status=7) 游戏对局结束"
                        )
                    )
                )
            )
        )

        // The same instance is stored under startTeamPlay, reportGameRoomStatus and
        // getBindGameRoomExtra, so their hints stay identical.
        serviceErrorSolutions["ITeamPlayService.startTeamPlay"] = teamPlayErrorsSolution

        serviceErrorSolutions["ITeamPlayService.reportGameRoomStatus"] = teamPlayErrorsSolution

        serviceErrorSolutions["ITeamPlayService.getBindGameRoomExtra"] = teamPlayErrorsSolution
    }

    /**
     * Registers screen recording. One table serves all ten IScreenRecordService methods, from
     * setRecordStrategyType to hideRecordBubble, so codes that only fit some methods still appear
     * for every one of them.
     */
    private fun registerRecordErrors() {
        // Codes 1 to 14, with 5 and 7 absent, describe recorder state and device limits: at least
        // 1 GB of free storage, a minimum length over 1 second, a 1 hour maximum. 1000 to 1004
        // cover a missing game Activity, user refusals and media failures, and 9998 and 9999 are
        // catch-alls. Code 6 spells out the pairing: FreeRecord goes with showRecordBubbleV2 and
        // hideRecordBubble, AutoRecord with startRecord and stopRecord.
        val recordErrorsSolution = ErrorItemRegistry().addItems(
            listOf(

                ErrorMessageMapper(
                    1, listOf(
                        Pair(
                            "", "当前正处于录制中, 请停止录制后再执行当前操作"
                        )
                    )
                ),
                ErrorMessageMapper(
                    2, listOf(
                        Pair(
                            "", "当前设备不支持录制能力, 请更换设备后进行录制"
                        )
                    )
                ),
                ErrorMessageMapper(
                    3, listOf(
                        Pair(
                            "", "当前录制功能不支持, 无法使用录制能力"
                        )
                    )
                ),
                ErrorMessageMapper(
                    4, listOf(
                        Pair(
                            "",
                            "当前设备存储空间不足, 请清理设备文件以保证至少有 1G 的可用空间"
                        )
                    )
                ),
                ErrorMessageMapper(
                    6, listOf(
                        Pair(
                            "",
                            "当前 RecordStrategyType 设置属性与调用接口不匹配; 设置为 FreeRecord(自由录制) 时, 调用 showRecordBubbleV2 展示录制悬浮窗、hideRecordBubble 隐藏录制悬浮窗; 设置为 AutoRecord(自动录制) 时, 调用 startRecord 开始录制、stopRecord 结束录制"
                        )
                    )
                ),
                ErrorMessageMapper(
                    8, listOf(
                        Pair(
                            "", "当前录制小窗已展示, 请隐藏录制小窗后再执行当前操作"
                        )
                    )
                ),
                ErrorMessageMapper(
                    9, listOf(
                        Pair(
                            "", "当前未处于录制中, 请先开始录制"
                        )
                    )
                ),
                ErrorMessageMapper(
                    10, listOf(
                        Pair(
                            "",
                            "画面采集失败, 请尝试设置 RecordCaptureType 为另一种类型"
                        )
                    )
                ),
                ErrorMessageMapper(
                    11, listOf(
                        Pair(
                            "", "用户离开了游戏界面, 录屏自动停止, 会返回当前已录制的视频"
                        )
                    )
                ),
                ErrorMessageMapper(
                    12, listOf(
                        Pair(
                            "", "视频保存失败"
                        )
                    )
                ),
                ErrorMessageMapper(
                    13, listOf(
                        Pair(
                            "", "录制时长过短, 录制时长需大于1秒"
                        )
                    )
                ),
                ErrorMessageMapper(
                    14, listOf(
                        Pair(
                            "", "最长录制仅支持1小时，已终止录屏"
                        )
                    )
                ),
                ErrorMessageMapper(
                    1000, listOf(
                        Pair(
                            "",
                            "获取游戏画面 Activity 为空, 请调用 GBCommonSDK.setGameActivity 设置游戏画面 Activity"
                        )
                    )
                ),
                ErrorMessageMapper(
                    1001, listOf(
                        Pair(
                            "", "用户拒绝录屏权限"
                        )
                    )
                ),
                ErrorMessageMapper(
                    1002, listOf(
                        Pair(
                            "", "用户拒绝录音权限"
                        )
                    )
                ),
                ErrorMessageMapper(
                    1003, listOf(
                        Pair(
                            "", "获取视频封面失败"
                        )
                    )
                ),
                ErrorMessageMapper(
                    1004, listOf(
                        Pair(
                            "", "视频编码失败，请重试。重试后仍有问题请前往抖音游戏SDK服务台进行反馈"
                        )
                    )
                ),
                ErrorMessageMapper(
                    9998, listOf(
                        Pair(
                            "", "发生未知系统错误, 请前往抖音游戏SDK服务台进行反馈"
                        )
                    )
                ),
                ErrorMessageMapper(
                    9999, listOf(
                        Pair(
                            "", "发生未知错误, 请前往抖音游戏SDK服务台进行反馈"
                        )
                    )
                ),
            )
        )

        serviceErrorSolutions["IScreenRecordService.setRecordStrategyType"] = recordErrorsSolution

        serviceErrorSolutions["IScreenRecordService.setRecordParams"] = recordErrorsSolution

        serviceErrorSolutions["IScreenRecordService.startRecord"] = recordErrorsSolution

        serviceErrorSolutions["IScreenRecordService.saveRecord"] = recordErrorsSolution

        serviceErrorSolutions["IScreenRecordService.stopRecord"] = recordErrorsSolution

        serviceErrorSolutions["IScreenRecordService.getRecordVideos"] = recordErrorsSolution

        serviceErrorSolutions["IScreenRecordService.deleteVideo"] = recordErrorsSolution

        serviceErrorSolutions["IScreenRecordService.showRecordBubble"] = recordErrorsSolution

        serviceErrorSolutions["IScreenRecordService.showRecordBubbleV2"] = recordErrorsSolution

        serviceErrorSolutions["IScreenRecordService.hideRecordBubble"] = recordErrorsSolution
    }

    /**
     * Registers IAwemeService.authorize and IGameRoleService.reportGameRole. The role report table
     * covers a service lookup failure (1), a missing auth delegate (-10001), missing
     * douYinAccessToken or douYinOpenId (-10002), token check failures, and the invalid-token
     * codes 28001003 and 28001008, which both ask for re-authorization.
     */
    private fun registerAwemeErrors() {
        // authorize's table is exactly commonErrors, the same fallback list that unionLoginErrors
        // merges in.
        serviceErrorSolutions["IAwemeService.authorize"] = ErrorItemRegistry()
            .addItems(commonErrors())

        serviceErrorSolutions["IGameRoleService.reportGameRole"] = ErrorItemRegistry()
            .addItems(
                listOf(
                    ErrorMessageMapper(
                        1, listOf(
                            Pair(
                                "", "获取 service 失败。请前往抖音游戏SDK服务台进行反馈"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -9999, listOf(
                            Pair(
                                "", "请前往抖音游戏SDK服务台进行反馈"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -10001, listOf(
                            Pair(
                                "",
                                "需要先设置抖音授权信息的 delegate。请先调用  GBCommonSDK.getService(IAwemeService::class.java).setDouYinAuthInfoDelegate(...) 进行设置"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -10002, listOf(
                            Pair(
                                "", "请传入 douYinAccessToken 和 douYinOpenId"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -10003, listOf(
                            Pair(
                                "",
                                "Token 校验失败。请重新拉起抖音授权，获取最新的 token"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        -10004, listOf(
                            Pair(
                                "", "请重试，若重试后仍然有问题请前往抖音游戏SDK服务台进行反馈"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        28001003, listOf(
                            Pair(
                                "", "Token 无效。请重新拉起抖音授权，获取最新的 token"
                            )
                        )
                    ),
                    ErrorMessageMapper(
                        28001008, listOf(
                            Pair(
                                "", "Token 无效。请重新拉起抖音授权，获取最新的 token"
                            )
                        )
                    ),
                )
            )
    }

    /**
     * Builds the -200001 "called before init" entry used by the union tables. Each call creates a
     * new ErrorMessageMapper, so registries that include it do not share that mapper object.
     */
    private fun notInitializedError(): ErrorMessageMapper {
        return ErrorMessageMapper(
            -200001, listOf(
                Pair("", initOrderHint)
            )
        )
    }

    /**
     * Game-code login errors for cloud game-account login. -1 is unknown. -10 is the wrong access
     * mode: Android_Merge with union_mode=1 must call login instead. -199 is an empty login_code,
     * which must first be fetched from /osdk/account/game_mode/get_code.
     */
    private fun gameCodeErrors(): List<ErrorMessageMapper> {

        return listOf(
            ErrorMessageMapper(
                -1, listOf(
                    Pair("", "未知错误, 请前往抖音游戏SDK服务台进行反馈")
                )
            ),
            ErrorMessageMapper(
                -10, listOf(
                    Pair(
                        "",
                        "如果是 osdk_type=Android_Merge && union_mode=1 方式进行接入的云游戏，请调用 login 接口。当前接口仅支持 osdk_type=Android_GameId && union_mode=1 或者  osdk_type=Android_Official && union_mode=2 或者不配置 osdk_type 与 union_mode 的方式进行接入"
                    )
                )
            ),
            ErrorMessageMapper(
                -199, listOf(
                    Pair(
                        "",
                        "当前 login_code 为空。请调用 /osdk/account/game_mode/get_code 接口获取 game_code 并传入，具体内容可以参考接入文档"
                    )
                )
            )
        )
    }

    // 联运登录相关错误码
    private fun unionLoginErrors(): List<ErrorMessageMapper> {
        // Builds a new ArrayList on each call, in a fixed order: union-specific entries first,
        // then commonErrors, then accountLoginErrors(false).
        val list = ArrayList<ErrorMessageMapper>()
        list.addAll(listOf(
            notInitializedError(),
            ErrorMessageMapper(
                -1, listOf(
                    Pair(
                        "", "未知错误, 请重试。若重试后仍然有问题请前往抖音游戏SDK服务台进行反馈"
                    )
                )
            ),
            ErrorMessageMapper(
                -1005, listOf(
                    Pair(
                        "", "网络异常, 请检查网络后重试"
                    )
                )
            ),
            ErrorMessageMapper(
                -3000, listOf(
                    Pair(
                        "", "网络异常, 请检查网络后重试"
                    )
                )
            ),
            ErrorMessageMapper(
                -100030, listOf(
                    Pair(
                        "", "用户取消登录"
                    )
                )
            )
        ))
        // commonErrors brings its own -1 after the union-specific -1 above, so the list now holds
        // two -1 entries with different wording.
        list.addAll(commonErrors())
        // accountLoginErrors also maps -1005, as a bind failure, while the entry above maps it to
        // a network error. Which duplicate getErrorMessage uses is decided in ErrorItemRegistry,
        // so keep this order unless that rule is checked.
        list.addAll(accountLoginErrors(false))
        // The declared return type is List, so callers cannot add to this ArrayList through it.
        return list
    }

    /**
     * Game-account login codes -110000 to -110009: a timeout, the live-union-only mode
     * restriction, a bad game_user_id, failures fetching the temporary code, ticket errors and
     * expiry, unfinished game-side real-name checks, and unsupported features. Only
     * IUnionService.loginByGameAccount adds this list.
     */
    private fun gameAccountLoginErrors(): List<ErrorMessageMapper> {
        return listOf( // 游戏账号登录错误码
            ErrorMessageMapper(
                -110000, listOf(
                    Pair("", "登录超时, 请返回重试")
                )
            ),
            ErrorMessageMapper(
                -110001, listOf(
                    Pair(
                        "", "游戏账号登录失败: 当前模式仅支持直播联运。union_mode = 1 && osdk_type = Android_GameId"
                    )
                )
            ),
            ErrorMessageMapper(
                -110002, listOf(
                    Pair(
                        "", "游戏账号登录失败: 玩家游戏ID异常。请确认传入的 game_user_id"
                    )
                )
            ),
            ErrorMessageMapper(
                -110003, listOf(
                    Pair(
                        "", "游戏账号登录失败: 获取临时票据code超时"
                    )
                )
            ),
            ErrorMessageMapper(
                -110004, listOf(
                    Pair(
                        "", "游戏账号登录失败: 获取临时票据code错误"
                    )
                )
            ),
            ErrorMessageMapper(
                -110005, listOf(
                    Pair(
                        "", "游戏账号登录失败: 临时票据code为空"
                    )
                )
            ),
            ErrorMessageMapper(
                -110006, listOf(
                    Pair(
                        "", "游戏账号登录失败: 登录票据信息错误,请重试"
                    )
                )
            ),
            ErrorMessageMapper(
                -110007, listOf(
                    Pair(
                        "", "游戏账号登录失败: 登录票据信息过期,请重试"
                    )
                )
            ),
            ErrorMessageMapper(
                -110008, listOf(
                    Pair(
                        "", "游戏账号登录失败: 游戏侧实名未完成"
                    )
                )
            ),
            ErrorMessageMapper(
                -110009, listOf(
                    Pair(
                        "", "游戏账号登录不支持该功能"
                    )
                )
            )
        )
    }

    // 鉴权错误 loginByGameAccount login
    private fun loginAuthErrors(): List<ErrorMessageMapper> {

        // Auth codes shared by cloud login, cloud game-account login and the GPToken Before step.
        // -99 means an empty auth result. 4001 to 4041 cover parameter, server, token,
        // phone-binding, user-id, login, long-connection and real-name problems. Each call builds
        // a new list.
        return listOf(
            ErrorMessageMapper(
                -99, listOf(
                    Pair(
                        "",
                        "登录授权结果为空, 请重新进行登录"
                    )
                )
            ),
            ErrorMessageMapper(
                4001, listOf(
                    Pair(
                        "",
                        "参数错误, 请检查参数后重新进行登录"
                    )
                )
            ),
            ErrorMessageMapper(
                4002, listOf(
                    Pair(
                        "", "服务器错误, 请稍后重试。重试后仍有问题请前往抖音游戏SDK服务台进行反馈"
                    )
                )
            ),
            ErrorMessageMapper(
                4003, listOf(
                    Pair(
                        "", "Token 错误, 请重新进行登录"
                    )
                )
            ),
            ErrorMessageMapper(
                4004, listOf(
                    Pair(
                        "", "手机号码不存在, 请检查当前抖音账号绑定的手机号码状态"
                    )
                )
            ),
            ErrorMessageMapper(
                4005, listOf(
                    Pair(
                        "", "账号绑定信息不存在, 请检查当前抖音账号状态后重新进行登录"
                    )
                )
            ),
            ErrorMessageMapper(
                4006, listOf(
                    Pair(
                        "", "用户user_id为空, 请检查当前抖音账号状态后重新进行登录"
                    )
                )
            ),
            ErrorMessageMapper(
                4011, listOf(
                    Pair(
                        "", "用户未登录, 请先完成抖音账号登录"
                    )
                )
            ),
            ErrorMessageMapper(
                4020, listOf(
                    Pair(
                        "", "长连接不在线, 请重新进行登录"
                    )
                )
            ),
            ErrorMessageMapper(
                4040, listOf(
                    Pair(
                        "", "用户实名错误, 请检查当前抖音账号实名信息"
                    )
                )
            ),
            ErrorMessageMapper(
                4041, listOf(
                    Pair(
                        "",
                        "用户未实名, 请对于当前抖音账号进行实名, 实名后重新进入游戏进行登录"
                    )
                )
            )
        )
    }

    // 账号登录的服务端错误码, isGameAccount 决定 -1002 的提示
    private fun accountLoginErrors(isGameAccount: Boolean): List<ErrorMessageMapper> {
        // Only the -1002 entry depends on the flag. true (game-account logins) gives the
        // invalid-code hint with its 2-minute validity; false (union, cloud and path logins) gives
        // "login info abnormal". Every other entry is the same for both values, for example -1001
        // keyed by "aid", "sdk_app_id" or "device_id", -30001 and -30002 captcha codes the SDK
        // handles itself, and 101101 for the minors' login time window.
        return listOf(
            ErrorMessageMapper(
                -1001, listOf(
                    Pair(
                        "aid",
                        "请确认当前应用已经开通接入流水分账或者云游戏。若确实已经开通接入流水分账或者云游戏, 请确认: 抖音游戏SDK已经融合巨量转化SDK, 接入抖音游戏SDK后可以直接在巨量进行投广, 不要再额外接入转化SDK applog, 也不要对 applog 进行初始化！"
                    ),
                    Pair(
                        "sdk_app_id",
                        "请确认当前应用已经开通接入流水分账或者云游戏。若确实已经开通接入流水分账或者云游戏, 请确认: 抖音游戏SDK已经融合巨量转化SDK, 接入抖音游戏SDK后可以直接在巨量进行投广, 不要再额外接入转化SDK applog, 也不要对 applog 进行初始化！"
                    ),
                    Pair(
                        "device_id",
                        "请清空应用状态后重试(例如卸载重装)"
                    )
                )
            ),
            if (isGameAccount) {
                // The if is an expression inside listOf, so exactly one -1002 mapper is added, and
                // the list has the same length and order for both flag values.
                ErrorMessageMapper(
                    -1002, listOf(
                        Pair(
                            "",
                            "code 不合法, code 有效期为 2 分钟, 请确认 code 获取来源以及有效期"
                        )
                    )
                )
            } else {

                ErrorMessageMapper(
                    -1002, listOf(
                        Pair(
                            "", "当前登录信息异常，请重新登录"
                        )
                    )
                )
            },
            ErrorMessageMapper(
                -1003, listOf(
                    Pair(
                        "", "当前登录信息已过期，请重新登录"
                    )
                )
            ),
            ErrorMessageMapper(
                -1004, listOf(
                    Pair(
                        "", "当前登录信息异常, 请重新登录"
                    )
                )
            ),
            ErrorMessageMapper(
                -1005, listOf(
                    Pair(
                        "", "绑定操作失败, 请重新进行登录"
                    )
                )
            ),
            ErrorMessageMapper(
                -1009, listOf(
                    Pair(
                        "",
                        "签名错误, verify_user 错误码, 客户端理论上不会返回当前错误码。若客户端返回当前错误码, 请前往抖音游戏SDK服务台进行反馈"
                    )
                )
            ),
            ErrorMessageMapper(
                -1101, listOf(
                    Pair(
                        "",
                        "缺少实名信息, 模式2选择游戏实名时 server 返回错误码, 客户端理论上不会返回当前错误码。若客户端返回当前错误码, 请前往抖音游戏SDK服务台进行反馈"
                    )
                )
            ),
            ErrorMessageMapper(
                -1102, listOf(
                    Pair(
                        "",
                        "缺少新用户必要信息, 模式2选择游戏实名时 server 返回错误码, 客户端理论上不会返回当前错误码。若客户端返回当前错误码, 请前往抖音游戏SDK服务台进行反馈"
                    )
                )
            ),
            ErrorMessageMapper(
                -4001, listOf(
                    Pair(
                        "",
                        "操作频繁, 请稍后重试"
                    )
                )
            ),
            ErrorMessageMapper(
                -4002, listOf(
                    Pair(
                        "",
                        "操作频繁, 请稍后重试"
                    )
                )
            ),
            ErrorMessageMapper(
                -4003, listOf(
                    Pair(
                        "",
                        "操作频繁, 请稍后重试"
                    )
                )
            ),
            ErrorMessageMapper(
                -4010, listOf(
                    Pair(
                        "",
                        "拒绝登录, 请重试。重试后仍有问题请前往抖音游戏SDK服务台进行反馈"
                    )
                )
            ),
            ErrorMessageMapper(
                -4101, listOf(
                    Pair(
                        "",
                        "登录失败, 请稍后重试"
                    )
                )
            ),
            ErrorMessageMapper(
                -4102, listOf(
                    Pair(
                        "", "游客使用模拟器登录, 当前不支持游客登录模式, 请调用登录接口进行登录"
                    )
                )
            ),
            ErrorMessageMapper(
                -4201, listOf(
                    Pair(
                        "",
                        "操作频繁, 请稍后重试"
                    )
                )
            ),

            // 验证码相关错误码, SDK 内部处理, 游戏可以忽略
            ErrorMessageMapper(
                -30001, listOf(
                    Pair(
                        "",
                        "触发滑块验证码, SDK 内部进行处理, 游戏不需要关心"
                    )
                )
            ),
            ErrorMessageMapper(
                -30002, listOf(
                    Pair(
                        "",
                        "触发点选验证码, SDK 内部进行处理, 游戏不需要关心"
                    )
                )
            ),

            // 防沉迷登录错误码
            ErrorMessageMapper(
                101101, listOf(
                    Pair(
                        "",
                        "命中登录防沉迷, 请在允许登录时间段进行登录。未实名禁止登录, 实名未成年仅在 节假日、周五、周六、周日 20:00 ～ 21:00 时间段允许登录"
                    )
                )
            ),

            //SDK内部会拉起实名认证，游戏不需要关心
            ErrorMessageMapper(
                201101, listOf(
                    Pair(
                        "", "未实名认证, SDK 会自动拉起实名认证, 游戏不需要关心"
                    )
                )
            ),
            ErrorMessageMapper(
                201102, listOf(
                    Pair(
                        "", "游客模式不能登录, 请调用登录接口进行登录"
                    )
                )
            ),
            ErrorMessageMapper(
                202101, listOf(
                    Pair(
                        "", "当前抖音账号不具备测试资格"
                    )
                )
            ),
            ErrorMessageMapper(
                202102, listOf(
                    Pair(
                        "", "测试名额已满"
                    )
                )
            ),
            // 系统错误
            ErrorMessageMapper(
                -5000, listOf(
                    Pair(
                        "",
                        "系统错误, 请重试。重试后仍有问题请前往抖音游戏SDK服务台进行反馈"
                    )
                )
            )
        )
    }

    /**
     * Payment order errors, shared by IUnionService.pay, ICloudGameService.pay and the live
     * direct-pay path. Under -1001 the keys are request field names. cp_order_id explains a
     * duplicate order when sdk_param is missing, and extra_info carries a 255-byte limit.
     * total_amount and amount both point to the same amount_in_cent hint, so whichever of those
     * two pairs is chosen, the text is the same. -2023 and -2025 to -2027 use payLimitRules.
     */
    private fun paymentErrors(): List<ErrorMessageMapper> {
        return listOf(
            ErrorMessageMapper(
                -1001, listOf(
                    Pair(
                        "access_token",
                        "请重新进行登录后支付"
                    ),
                    Pair(
                        "cp_order_id",
                        "如果您接入的是服务端下单支付链路, 请检查 sdk_param 参数是否有传入, 如果 sdk_param 参数未传入, SDK 内部会尝试进行重新下单, 由于当前订单号已经下过订单, 所以会因为订单号重复而下单失败。如果您接入的是 SDK 直接下单支付, 请确认当前订单号已传入且没有重复"
                    ),
                    Pair(
                        "product_id",
                        "product_id 是必传参数, 请检查 product_id 参数是否传入"
                    ),
                    Pair(
                        "extra_info",
                        "extra_info 长度限制为 255 字节, 请检查传入的 extra_info 长度"
                    ),
                    Pair(
                        "product_desc",
                        "product_desc 是必传参数, 请检查 product_desc 参数是否传入"
                    ),
                    Pair(
                        "product_name",
                        "product_name 是必传参数, 请检查 product_name 参数是否传入"
                    ),
                    Pair(
                        "callback_url",
                        "callback_url 是必传参数, 请检查 callback_url 参数是否传入。callback_url 是订单回调地址, 不传入将收不到支付成功回调"
                    ),
                    Pair(
                        "total_amount",
                        "amount_in_cent 是必传参数且必须为大于 0 的正整数, 请检查 amount_in_cent 参数"
                    ),
                    Pair(
                        "amount",
                        "amount_in_cent 是必传参数且必须为大于 0 的正整数, 请检查 amount_in_cent 参数"
                    )
                )
            ),
            ErrorMessageMapper(
                -1002, listOf(
                    Pair("", "当前登录信息异常，请重新登录")
                )
            ),
            ErrorMessageMapper(
                -1003, listOf(
                    Pair("", "当前登录信息已过期，请重新登录")
                )
            ),
            ErrorMessageMapper(
                -1004, listOf(
                    Pair("", "当前登录信息异常，请重新登录")
                )
            ),
            ErrorMessageMapper(
                -1014, listOf(
                    Pair(
                        "",
                        "未绑定抖音。请检查当前登录使用的抖音账号的状态, 如果已注销则不能进行支付。如果未注销请重新进行登录"
                    )
                )
            ),
            ErrorMessageMapper(
                -2019, listOf(
                    Pair("", "游客不能支付。请进行登录")
                )
            ),
            ErrorMessageMapper(
                -2022, listOf(
                    Pair("", "需要实名认证。请进行登录并完成实名认证")
                )
            ),
            ErrorMessageMapper(
                -2023, listOf(
                    Pair("", payLimitRules)
                )
            ),
            ErrorMessageMapper(
                -2025, listOf(
                    Pair("", payLimitRules)
                )
            ),
            ErrorMessageMapper(
                -2026, listOf(
                    Pair("", payLimitRules)
                )
            ),
            ErrorMessageMapper(
                -2027, listOf(
                    Pair("", payLimitRules)
                )
            ),
            ErrorMessageMapper(
                -2108, listOf(
                    Pair("", "使用优惠券失败, 请重试")
                )
            ),
            ErrorMessageMapper(
                -2109, listOf(
                    Pair(
                        "",
                        "支付金额错误, 请检查您的支付金额与下单金额"
                    )
                )
            ),
            ErrorMessageMapper(
                -2110, listOf(
                    Pair("", "虚拟支付, 不支持虚拟支付")
                )
            ),
            ErrorMessageMapper(
                -4001, listOf(
                    Pair("", "风控拦截, 当前操作频繁命中风控, 请稍后重试")
                )
            ),
            ErrorMessageMapper(
                -4002, listOf(
                    Pair(
                        "",
                        "钱包服务繁忙, 当前操作频繁, 请稍后重试"
                    )
                )
            ),
            ErrorMessageMapper(
                -4203, listOf(
                    Pair(
                        "",
                        "下单失败, 请重试。重试后仍有问题请前往抖音游戏SDK服务台进行反馈"
                    )
                )
            ),
            ErrorMessageMapper(
                -5000, listOf(
                    Pair(
                        "",
                        "系统错误, 请重试。重试后仍有问题请前往抖音游戏SDK服务台进行反馈"
                    )
                )
            )
        )
    }

    /**
     * Payment result codes, added after paymentErrors by both pay services but not by the
     * direct-pay path. 101 to 113 cover unfinished, failed, timed-out and cancelled payments,
     * network errors, a bad sdk_param and low balance. 500 is a network error, -40001 is risk
     * control, and -400000 shows payLimitRules. Its -1 has different wording from the -1 that
     * IUnionService.pay defines itself.
     */
    private fun payResultErrors(): List<ErrorMessageMapper> {
        return listOf(
            ErrorMessageMapper(
                -1, listOf(
                    Pair("", "未知错误, 请前往抖音游戏SDK服务台进行反馈")
                )
            ),
            ErrorMessageMapper(
                101, listOf(
                    Pair("", "支付未完成")
                )
            ),
            ErrorMessageMapper(
                102, listOf(
                    Pair("", "支付失败, 请重试")
                )
            ),
            ErrorMessageMapper(
                103, listOf(
                    Pair("", "支付超时, 请重新发起支付")
                )
            ),
            ErrorMessageMapper(
                104, listOf(
                    Pair("", "取消支付")
                )
            ),
            ErrorMessageMapper(
                109, listOf(
                    Pair(
                        "",
                        "网络异常, 请检查网络后重试"
                    )
                )
            ),
            ErrorMessageMapper(
                112, listOf(
                    Pair(
                        "",
                        "传入参数不合法, 请检查 sdk_param 参数是否正确"
                    )
                )
            ),
            ErrorMessageMapper(
                113, listOf(
                    Pair("", "余额不足, 请充值后重试")
                )
            ),
            ErrorMessageMapper(
                500, listOf(
                    Pair(
                        "",
                        "网络异常, 请检查网络后重试"
                    )
                )
            ),
            ErrorMessageMapper(
                -40001, listOf(
                    Pair(
                        "",
                        "风控拦截, 当前操作频繁命中风控, 请稍后重试"
                    )
                )
            ),

            ErrorMessageMapper(
                -400000, listOf(
                    Pair("", payLimitRules)
                )
            )
        )
    }

    //通用保底错误
    private fun commonErrors(): List<ErrorMessageMapper> {
        // Fallback codes used by IAwemeService.authorize and, through unionLoginErrors, by
        // IUnionService.login and switchLogin. They cover risk control (7), generic, cancel and
        // network failures (-1 to -21), and OAuth-style client errors from 10001 to 10023, such as
        // an expired authorization code or refresh token and client_key mismatches. 20001 is a
        // ticket mismatch, and the 21xxxxx and 28xxxxx platform codes include refusals in youth or
        // basic-function mode.
        return listOf(
            ErrorMessageMapper(
                7, listOf(
                    Pair(
                        "",
                        "访问频繁, 命中风控。请稍后再试"
                    )
                )
            ),
            ErrorMessageMapper(
                -1, listOf(
                    Pair(
                        "",
                        "未知错误。请检查网络后重试, 若重试后仍然有问题请前往抖音游戏SDK服务台进行反馈"
                    )
                )
            ),
            ErrorMessageMapper(
                -2, listOf(
                    Pair("", "用户手动取消。")
                )
            ),
            ErrorMessageMapper(
                -3, listOf(
                    Pair(
                        "",
                        "网络异常。请检查网络后重试"
                    )
                )
            ),
            ErrorMessageMapper(
                -12, listOf(
                    Pair(
                        "",
                        "网络未连接。请确认当前已经连接网络, 检查网络后重试"
                    )
                )
            ),
            ErrorMessageMapper(
                -13, listOf(
                    Pair(
                        "",
                        "网络连接超时。请检查网络后重试"
                    )
                )
            ),
            ErrorMessageMapper(
                -14, listOf(
                    Pair(
                        "",
                        "网络超时。请检查网络后重试"
                    )
                )
            ),
            ErrorMessageMapper(
                -15, listOf(
                    Pair(
                        "",
                        "网络io错误。请检查网络后重试"
                    )
                )
            ),
            ErrorMessageMapper(
                -16, listOf(
                    Pair(
                        "",
                        "网络未知host错误。请检查网络后重试"
                    )
                )
            ),
            ErrorMessageMapper(
                -21, listOf(
                    Pair(
                        "",
                        "网络ssl错误。请检查网络后重试"
                    )
                )
            ),
            ErrorMessageMapper(
                10001, listOf(
                    Pair(
                        "",
                        "系统异常。请稍后重试, 若重试后仍然有问题请前往抖音游戏SDK服务台进行反馈"
                    )
                )
            ),
            ErrorMessageMapper(
                10002, listOf(
                    Pair(
                        "",
                        "参数错误。请检查当前参数"
                    )
                )
            ),
            ErrorMessageMapper(
                10003, listOf(
                    Pair("", "非法的配置(partner_client)")
                )
            ),
            ErrorMessageMapper(
                10004, listOf(
                    Pair(
                        "",
                        "授权域配置错误。请检查当前 scope 参数, 当前仅支持 user_info 这个参数"
                    )
                )
            ),
            ErrorMessageMapper(
                10005, listOf(
                    Pair(
                        "",
                        "缺少参数。请检查当前传入的参数"
                    )
                )
            ),
            ErrorMessageMapper(
                10006, listOf(
                    Pair(
                        "",
                        "非法重定向 url。请检查当前参数后重新授权"
                    )
                )
            ),
            ErrorMessageMapper(
                10007, listOf(
                    Pair(
                        "",
                        "Authorization code 失效。请重新拉起授权"
                    )
                )
            ),
            ErrorMessageMapper(
                10008, listOf(
                    Pair(
                        "",
                        "Access_Token 无效。请重新拉起授权"
                    )
                )
            ),
            ErrorMessageMapper(
                10009, listOf(
                    Pair(
                        "",
                        "非法参数。请检查当前传入的参数"
                    )
                )
            ),
            ErrorMessageMapper(
                10010, listOf(
                    Pair(
                        "",
                        "refresh token 过期。请重新拉起授权"
                    )
                )
            ),
            ErrorMessageMapper(
                10011, listOf(
                    Pair(
                        "",
                        "授权鉴权失败/应用标识有误，配置的包名和实际的包名不符。请检查当前 config.json 中 douyin_key(抖音 client_key) 与包名的对应关系"
                    )
                )
            ),
            ErrorMessageMapper(
                10012, listOf(
                    Pair(
                        "",
                        "应用审核中, 无法使用。请等待应用审核通过后重试"
                    )
                )
            ),
            ErrorMessageMapper(
                10013, listOf(
                    Pair(
                        "",
                        "client_key 或者 client_secret 错误。请检查当前 config.json 中 douyin_key(抖音 client_key) 与包名的对应关系"
                    )
                )
            ),
            ErrorMessageMapper(
                10014, listOf(
                    Pair(
                        "",
                        "客户端携带的 client_key 不一致。请检查当前 config.json 中的 douyin_key(抖音 client_key)"
                    )
                )
            ),
            ErrorMessageMapper(
                10015, listOf(
                    Pair(
                        "",
                        "应用类型错误, 检查是否混用APP/WEB 类型的 client_key。请检查当前 config.json 中的 douyin_key(抖音 client_key)"
                    )
                )
            ),
            ErrorMessageMapper(
                10017, listOf(
                    Pair(
                        "",
                        "授权鉴权失败, 需要补全签名信息。抖音游戏平台会对线上的包进行重签, 请确认签名信息。重签后的相关信息:\nMD5: 9A:18:DE:4D:88:60:14:87:5A:57:BE:5D:76:C7:FB:BE(9A18DE4D886014875A57BE5D76C7FBBE)\nSHA1: 2B:EB:86:9C:A0:94:DB:18:78:90:55:BC:C5:2D:7B:A5:50:30:D8:CC(2BEB869CA094DB18789055BCC52D7BA55030D8CC)\nSHA256: 13:48:A2:34:CA:E2:56:53:F3:60:64:AF:22:C8:34:FA:C7:09:19:1C:9A:D4:5D:82:19:88:7B:ED:5D:56:F4:CD(1348A234CAE25653F36064AF22C834FAC709191C9AD45D8219887BED5D56F4CD)"
                    )
                )
            ),
            ErrorMessageMapper(
                10022, listOf(
                    Pair("", "当前抖音已开启青少年模式, 授权失败。青少年模式不支持授权")
                )
            ),
            ErrorMessageMapper(
                10023, listOf(
                    Pair("", "应用被封禁。请检查当前应用的状态")
                )
            ),
            ErrorMessageMapper(
                20001, listOf(
                    Pair(
                        "",
                        "实名ticket不匹配, 抖音登录账号与请求授权账号不一致。请重新拉起授权"
                    )
                )
            ),
            ErrorMessageMapper(
                2100004, listOf(
                    Pair(
                        "",
                        "系统异常。请稍后重试, 若重试后仍然有问题请前往抖音游戏SDK服务台进行反馈"
                    )
                )
            ),
            ErrorMessageMapper(
                2100005, listOf(
                    Pair(
                        "",
                        "参数错误。请检查当前参数"
                    )
                )
            ),
            ErrorMessageMapper(
                2150001, listOf(
                    Pair(
                        "",
                        "参数模版ID为空。请检查当前参数模版ID"
                    )
                )
            ),
            ErrorMessageMapper(
                2150002, listOf(
                    Pair(
                        "",
                        "参数模版ID不合法。请检查当前参数模版ID"
                    )
                )
            ),
            ErrorMessageMapper(
                2190004, listOf(
                    Pair(
                        "",
                        "无权访问。请检查当前应用权限"
                    )
                )
            ),
            ErrorMessageMapper(
                2190016, listOf(
                    Pair(
                        "",
                        "当前抖音账号已开启儿童/青少年模式，无法授权。抖音处于儿童/青少年模式时不支持进行授权"
                    )
                )
            ),
            ErrorMessageMapper(
                2190017, listOf(
                    Pair(
                        "",
                        "抖音已开启基本功能模式，无法授权"
                    )
                )
            ),

            ErrorMessageMapper(
                2190019, listOf(
                    Pair(
                        "",
                        "用户未登录。请进行登录"
                    )
                )
            ),

            ErrorMessageMapper(
                28001005, listOf(
                    Pair(
                        "",
                        "系统内部错误，请重试。若重试后仍然有问题请前往抖音游戏SDK服务台进行反馈"
                    )
                )
            ),

            ErrorMessageMapper(
                28004010, listOf(
                    Pair(
                        "",
                        "系统异常。请稍后重试, 若重试后仍然有问题请前往抖音游戏SDK服务台进行反馈"
                    )
                )
            )
        )
    }

}
