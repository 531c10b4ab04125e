/*
 * Turns ad SDK result events from DevToolsApi subscriptions into DevMethodReporter reports.
 * Listeners for initialization, load and code-id parsing results are registered only when init
 * runs with ON_CREATE; other init types do nothing. Each listener drops payloads that are not
 * EventInfo, reads the "params" object from the event data, and swallows any Throwable so a
 * malformed event never reaches the dispatcher. Load and parse events turn their type string into
 * an IAdService method name through getApiName.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.framework.service.annotation.IService

object AdServiceProxy : ProxyBase<IService>(
    IService::class.java,
    GameServiceRegistry.Services.AdService.serviceName
) {

    private const val PARAMS_KEY = "params"
    private const val TYPE_KEY = "type"
    private const val RESULT_KEY = "result"
    private const val FAIL_STATUS_KEY = "fail_status"
    private const val FAIL_MSG_KEY = "fail_msg"
    private const val SLOTS_KEY = "slots"
    private const val BIZ_ID_KEY = "biz_id"
    private const val DEFAULT_AD_ID_KEY = "default_ad_id"

    private const val SUCCESS_VALUE = "success"
    private const val FAIL_VALUE = "fail"

    override fun init(initType: ServiceProxyManager.InitType) {
        if (initType == ServiceProxyManager.InitType.ON_CREATE) {
            registerInitListener()
            registerLoadListener()
            registerParseCodeIdListener()
        }
    }

    private fun registerInitListener() {
        DevToolsApi.subscribe("osdk_ad_initialize_result") {
            if (it !is EventInfo) {
                return@subscribe
            }
            try {
                val json = it.eventParams
                val params = json?.optJSONObject(PARAMS_KEY)

                // If params is missing, the report gets code 0 and the success text; optInt also
                // gives 0 when fail_status is absent.
                val errorCode = params?.optInt(FAIL_STATUS_KEY) ?: 0
                val errorMsg = params?.optString(FAIL_MSG_KEY) ?: "接口调用成功"
                DevMethodReporter.reportInvokeResult("IAdService.init", errorCode, errorMsg)
            } catch (_: Throwable) {
            }
        }
    }

    private fun registerLoadListener() {
        DevToolsApi.subscribe("osdk_ad_load_result") {
            if (it !is EventInfo) {
                return@subscribe
            }
            try {
                val json = it.eventParams
                val params = json?.optJSONObject(PARAMS_KEY)

                // The fallback "0" has no mapping in getApiName, so an event without params is
                // reported under "invalid".
                val type = params?.optString(TYPE_KEY) ?: "0"
                val errorCode = params?.optInt(FAIL_STATUS_KEY) ?: 0
                val errorMsg = params?.optString(FAIL_MSG_KEY) ?: "接口调用成功"
                DevMethodReporter.reportInvokeResult(getApiName(type), errorCode, errorMsg)
            } catch (_: Throwable) {
            }
        }
    }

    private fun registerParseCodeIdListener() {
        DevToolsApi.subscribe("osdk_ad_parse_code_id_result") {
            if (it !is EventInfo) {
                return@subscribe
            }
            try {
                val json = it.eventParams
                val params = json?.optJSONObject(PARAMS_KEY)

                val result = params?.optString(RESULT_KEY) ?: SUCCESS_VALUE
                val slots = params?.optString(SLOTS_KEY) ?: ""
                // Only real failures are reported. A null params object defaults result to
                // success, and a failure whose slots string is "{}" is skipped as well.
                if (result == SUCCESS_VALUE || slots == "{}") {
                    return@subscribe
                }

                val type = params?.optString(TYPE_KEY) ?: "0"
                val errorCode = params?.optInt(FAIL_STATUS_KEY) ?: 0
                val defaultAdId = params?.optString(DEFAULT_AD_ID_KEY) ?: "unknown"
                val bizId = params?.optString(BIZ_ID_KEY) ?: "unknown"
                // The message names the code_id that was passed in, taken from default_ad_id, and
                // the biz_id, so the failed parse can be traced; missing keys show as "unknown"
                // only when params is null.
                val errorMsg = "广告参数 biz_id 解析失败, " +
                        "当前传入 code_id = $defaultAdId, biz_id = $bizId"
                DevMethodReporter.reportInvokeResult(getApiName(type), errorCode, errorMsg)
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Maps type strings "1" through "8" to load method names; any other value, including "0",
     * yields "invalid".
     */
    private fun getApiName(type: String): String = when (type) {
        "1" -> "IAdService.loadSplashAd"
        "2" -> "IAdService.loadBannerAd"
        "3" -> "IAdService.loadInteractionAd"
        "4" -> "IAdService.loadRewardVideoAd"
        "5" -> "IAdService.loadFullScreenVideoAd"
        "6" -> "IAdService.loadNewInteractionAd"
        "7" -> "IAdService.loadSplashAdV2"
        "8" -> "IAdService.loadBannerAdV2"
        else -> GameServiceRegistry.invalidText
    }

}
