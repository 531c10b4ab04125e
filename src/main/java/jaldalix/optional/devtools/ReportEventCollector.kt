/*
 * Builds debug records of network reports from each finished request and its response. onResponse
 * picks a handler by URL path, and each handler reads the request body, URL query and response
 * into EventInfo records through buildEvent. A device-register or alert-check call gives one
 * record, passed to EventLogManager.addEvent. An app-log upload gives one record per entry of its
 * launch, terminate and event_v3 arrays, passed as one batch to addEvents. init turns AppLog
 * encryption and compression off, records that in encryptEnabled, adds ReportInterceptorFactory to
 * the Retrofit service and clears its cache.
 */
package jaldalix.optional.devtools

import android.content.Context
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Request
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService
import com.bytedance.ttgame.tob.common.host.framework.callback.IFactory
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import org.json.JSONObject

object ReportEventCollector : ContextAware {

    /**
     * Keys read from, or stripped out of, the request JSON, plus record names; launchKey and
     * launchEventName share a value, but the first names a JSON array and the second the record's
     * name.
     */
    private const val launchKey: String = "launch"
    private const val terminateKey: String = "terminate"
    private const val genTimeKey: String = "_gen_time"
    private const val headerKey: String = "header"
    private const val magicTagKey: String = "magic_tag"
    private const val localTimeKey: String = "local_time"
    private const val launchEventName: String = "launch"
    private const val terminateEventName: String = "terminate"
    private const val eventV3Key: String = "event_v3"
    private const val bdDidKey: String = "bd_did"
    private const val deviceIdKey: String = "device_id"
    private const val ssidKey: String = "ssid"
    private const val localTimeMsKey: String = "local_time_ms"
    private const val eventKey: String = "event"
    private const val deviceRegisterEventName: String = "device_register"
    private const val appAlertCheckEventName: String = "app_alert_check"
    private const val messageKey: String = "message"
    private const val successValue: String = "success"

    /**
     * Starts true and changes only through setAppLogEncryption, so isEncryptEnabled reports true
     * until init has run.
     */
    private var encryptEnabled: Boolean = true

    override fun init(context: Context?) {
        // The context argument is not used, so a null context is accepted.
        setAppLogEncryption(false)
        //add app interceptor for report requests
        ServiceManager.getService(IRetrofitService::class.java)?.addInterceptor(ReportInterceptorFactory)
        //clear retrofit cache
        ServiceManager.getService(IRetrofitService::class.java)?.clearRetrofitCache()
    }

    fun isEncryptEnabled(): Boolean {
        return encryptEnabled
    }

    private fun setAppLogEncryption(appLogEncryptEnable: Boolean) {
        // Unlike the Retrofit lookups in init, this call has no null check; if it throws,
        // encryptEnabled keeps its previous value because the assignment comes after.
        ServiceManager.getService(IAppLogService::class.java)
            .setEncryptAndCompress(appLogEncryptEnable)
        encryptEnabled = appLogEncryptEnable
    }

    /**
     * Routes by substring match, and the first match wins: a path such as "/service/2/app_log/x"
     * goes to reportAppLog. A null request or path, or any other path, records nothing, and any
     * exception is dropped.
     */
    fun onResponse(request: Request?, response: SsResponse<*>?) {
        try {
            request?.path?.apply {
                when {
                    contains(ReportEventInterceptor.DEVICE_REGISTER_PATH) -> reportDeviceRegister(request, response)
                    contains(ReportEventInterceptor.APP_ALERT_CHECK_PATH) -> reportAppAlertCheck(request, response)
                    contains(ReportEventInterceptor.APP_LOG_PATH) -> reportAppLog(request, response)
                    else -> {}
                }
            }
        } catch (_: Exception) {
        }
    }

    private fun reportDeviceRegister(request: Request?, response: SsResponse<*>?) {
        try {
            val eventType = EventInfo.EventType.DEVICE_REGISTER
            val eventName = deviceRegisterEventName

            val requestJson = NetUtils.requestBodyToJson(request)
            // The creation time comes from the request's _gen_time, so a missing field gives 0 for
            // both happenTime and the formatted reportTime.
            val happenTime = requestJson?.optLong(genTimeKey, 0) ?: 0
            val reportTime = DevDebugUtils.formatTimeWithoutMillis(happenTime)
            val eventHeader = requestJson?.optJSONObject(headerKey)
            val magicTag = requestJson?.optString(magicTagKey, "") ?: ""
            val query = NetUtils.parseUrlParams(request?.url)
            // stripReservedKeys edits requestJson in place, so it must run after _gen_time, header
            // and magic_tag are read. eventHeader still holds the removed header object.
            val extraParams = stripReservedKeys(requestJson)
            val responseJson = NetUtils.parseResponseJson(response)
            val success = if ((response?.isSuccessful == true)) {
                // (bdDid or deviceId) && ssid must all be valid on success
                val bdDidValid = !responseJson?.optString(bdDidKey, "").isNullOrEmpty()
                // A device id counts in place of bd_did. For example, bd_did "" with device_id
                // 12345 and ssid "abc" is a success, while bd_did "" with device_id 0 fails
                // however ssid looks.
                val isBdDidValid = bdDidValid || (responseJson?.optLong(deviceIdKey, 0) ?: 0L) != 0L
                val isSsidValid = !responseJson?.optString(ssidKey, "").isNullOrEmpty()
                isBdDidValid && isSsidValid
            } else {
                false
            }

            val logId = NetUtils.getLogId(response?.headers())
            EventLogManager.addEvent(
                buildEvent(
                    eventType, eventName, happenTime, reportTime, null, eventHeader,
                    magicTag, query, extraParams, success,
                    logId, responseJson
                )
            )
        } catch (_: Exception) {
        }
    }

    private fun reportAppAlertCheck(request: Request?, response: SsResponse<*>?) {
        try {
            val eventType = EventInfo.EventType.APP_ALERT_CHECK
            val eventName = appAlertCheckEventName
            // The request body is not read here, so the time is the local clock when the response
            // is handled.
            val happenTime = System.currentTimeMillis()
            val reportTime = DevDebugUtils.formatTimeWithoutMillis(happenTime)
            val query = NetUtils.parseUrlParams(request?.url)
            val responseJson = NetUtils.parseResponseJson(response)
            // Needs both HTTP success and a message of exactly "success". A missing message gives
            // "", and a null responseJson compares null, so both count as failure.
            val success = (response?.isSuccessful == true)
                    && responseJson?.optString(messageKey, "") == successValue
            EventLogManager.addEvent(
                buildEvent(
                    eventType = eventType,
                    eventName = eventName,
                    happenTime = happenTime,
                    reportTime = reportTime,
                    eventParams = null,
                    eventHeader = null,
                    magicTag = "",
                    query = query,
                    extraParams = null,
                    success = success,
                    logId = NetUtils.getLogId(response?.headers()),
                    eventResponse = responseJson
                )
            )
        } catch (_: Exception) {
        }
    }

    private fun reportAppLog(request: Request?, response: SsResponse<*>?) {
        try {
            val eventInfoList = mutableListOf<EventInfo>()

            val requestJson = NetUtils.requestBodyToJson(request)
            // 'local_time' is given in seconds
            val reportTimeMs = (requestJson?.optLong(localTimeKey, 0) ?: 0) * 1000
            val reportTime = DevDebugUtils.formatTimeWithoutMillis(reportTimeMs)
            val eventHeader = requestJson?.optJSONObject(headerKey)
            val magicTag = requestJson?.optString(magicTagKey, "") ?: ""
            val query = NetUtils.parseUrlParams(request?.url)
            // The three arrays are read before stripReservedKeys removes them. After that,
            // extraParams holds only the remaining top-level fields, and every record from this
            // upload shares them.
            val launchArray = requestJson?.optJSONArray(launchKey)
            val terminateArray = requestJson?.optJSONArray(terminateKey)
            val eventV3Array = requestJson?.optJSONArray(eventV3Key)
            val extraParams = stripReservedKeys(requestJson)
            val responseJson = NetUtils.parseResponseJson(response)
            // One success flag and one logId are computed per upload and copied into every record
            // built from it.
            val success = (response?.isSuccessful == true)
                    && responseJson?.optString(messageKey, "") == successValue
            val logId = NetUtils.getLogId(response?.headers())

            if (launchArray != null) {
                val eventType = EventInfo.EventType.LAUNCH
                val eventName = launchEventName
                for (i in 0..<launchArray.length()) {
                    // A null element yields a record with null params and happenTime 0. A
                    // non-object element throws ClassCastException, which the outer catch
                    // swallows, so the whole batch is dropped, including records already built.
                    val launchEventParams = launchArray.opt(i) as JSONObject?
                    val happenTime = launchEventParams?.optLong(localTimeMsKey, 0) ?: 0
                    eventInfoList.add(
                        buildEvent(
                            eventType = eventType,
                            eventName = eventName,
                            happenTime = happenTime,
                            reportTime = reportTime,
                            eventParams = launchEventParams,
                            eventHeader = eventHeader,
                            magicTag = magicTag,
                            query = query,
                            extraParams = extraParams,
                            success = success,
                            logId = logId,
                            eventResponse = responseJson
                        )
                    )
                }
            }
            if (terminateArray != null) {
                val eventType = EventInfo.EventType.TERMINATE
                val eventName = terminateEventName
                for (i in 0..<terminateArray.length()) {
                    // Same per-entry handling as the launch loop: happenTime comes from each
                    // entry's local_time_ms.
                    val terminateEventParams = terminateArray.opt(i) as JSONObject?
                    val happenTime = terminateEventParams?.optLong(localTimeMsKey, 0) ?: 0
                    eventInfoList.add(
                        buildEvent(
                            eventType,
                            eventName,
                            happenTime,
                            reportTime,
                            terminateEventParams,
                            eventHeader,
                            magicTag,
                            query,
                            extraParams,
                            success,
                            logId,
                            responseJson
                        )
                    )
                }
            }
            if (eventV3Array != null) {
                val eventType = EventInfo.EventType.EVENT_V3
                for (i in 0..<eventV3Array.length()) {
                    val eventV3EventParams = eventV3Array.opt(i) as JSONObject?
                    val eventName = eventV3EventParams?.optString(eventKey, "") ?: ""
                    val happenTime = eventV3EventParams?.optLong(localTimeMsKey, 0) ?: 0
                    eventInfoList.add(
                        buildEvent(
                            eventType,
                            eventName,
                            happenTime,
                            reportTime,
                            eventV3EventParams,
                            eventHeader,
                            magicTag,
                            query,
                            extraParams,
                            success,
                            logId,
                            responseJson
                        )
                    )
                }
            }

            // Stored once as a single batch after all three arrays are processed; the list is
            // empty when none of the arrays is present.
            EventLogManager.addEvents(eventInfoList)
        } catch (_: Exception) {
        }
    }

    private fun buildEvent(
        eventType: EventInfo.EventType,
        eventName: String,
        happenTime: Long,
        reportTime: String,
        eventParams: JSONObject?,
        eventHeader: JSONObject?,
        magicTag: String,
        query: Map<String, String?>?,
        extraParams: JSONObject?,
        success: Boolean,
        logId: String?,
        eventResponse: JSONObject?
    ): EventInfo {
        // Each argument goes to the builder unchanged; the record type is fixed at construction,
        // and everything else is set through the builder chain.
        return EventInfo.EventInfoBuilder(eventType)
            .eventName(eventName)
            .happenTime(happenTime)
            .reportTime(reportTime)

            .eventParams(eventParams)
            .eventHeader(eventHeader)
            .magicTag(magicTag)
            .query(query)
            .extraParams(extraParams)
            .isSuccess(success)
            .logId(logId ?: "")
            .eventResponse(eventResponse)
            .build()
    }

    /**
     * Removes the keys in place and returns the same object, so null in gives null out. For
     * example, {"header":{},"os":"android","launch":[]} becomes {"os":"android"}.
     */
    private fun stripReservedKeys(requestJson: JSONObject?): JSONObject? {
        requestJson?.remove(genTimeKey)
        requestJson?.remove(headerKey)
        requestJson?.remove(magicTagKey)
        requestJson?.remove(localTimeKey)
        requestJson?.remove(launchKey)
        requestJson?.remove(terminateKey)
        requestJson?.remove(eventV3Key)
        return requestJson
    }

    object ReportInterceptorFactory : IFactory<Interceptor> {
        override fun create(): Interceptor {
            return getInterceptor()
        }

        fun getInterceptor(): Interceptor {
            // Returns the shared ReportEventInterceptor, which passes report requests to onResponse.
            return ReportEventInterceptor
        }
    }
}
