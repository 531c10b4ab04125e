/*
 * Holds one captured report event for the dev tools view and turns it into a JSON string. The
 * constructor and every property setter are private, so instances come only from the nested
 * EventInfoBuilder, which writes each field into a single instance that build hands out. toString
 * assembles a JSONObject from the fields under the companion's key names and passes it, together
 * with eventName, to DevDebugUtils.keyValueToJson.
 */
package jaldalix.optional.devtools

import org.json.JSONException
import org.json.JSONObject

class EventInfo private constructor() {

    companion object {
        const val EVENT_NAME = "event_name"
        const val EVENT_TYPE = "event_type"
        const val HAPPEN_TIME = "happen_time"
        const val REPORT_TIME = "report_time"
        const val IS_SUCCESS = "is_success"
        const val LOG_ID = "log_id"
        const val MAGIC_TAG = "magic_tag"
        const val EVENT_PARAMS = "event_params"
        const val EVENT_HEADER = "event_header"
        const val EVENT_QUERY = "event_query"
        const val EVENT_EXTRA_PARAMS = "event_extra_params"
        const val EVENT_RESPONSE = "event_response"
        const val SUCCESS = "success"
        const val FAIL = "fail"
    }

    /**
     * Each type carries a display label, and eventTypeName reads that label instead of the enum
     * name.
     */
    enum class EventType(val label: String) {
        DEVICE_REGISTER("设备注册"),
        APP_ALERT_CHECK("设备激活"),
        LAUNCH("启动应用"),
        TERMINATE("关闭应用"),
        EVENT_V3("一般事件");
    }

    /**
     * Set only once, in the builder's init block; a null type yields an empty type name.
     */
    var eventType: EventType? = null
        private set

    var eventName: String = ""
        private set

    /**
     * Raw timestamp that is formatted by DevDebugUtils.formatTime whenever it is shown or
     * serialized.
     */
    var happenTime: Long = 0L
        private set

    var reportTime: String = ""
        private set

    var eventParams: JSONObject? = null
        private set

    var eventHeader: JSONObject? = null
        private set

    var magicTag: String = ""
        private set

    var query: Map<String, String?>? = null
        private set

    var extraParams: JSONObject? = null
        private set

    /**
     * 上报是否成功，true 为成功，false 为失败
     */
    var isSuccess: Boolean = false
        private set

    var logId: String = ""
        private set

    var eventResponse: JSONObject? = null
        private set

    /**
     * An empty string when the builder got a null type, so EVENT_TYPE is still written as a
     * string.
     */
    val eventTypeName: String
        get() = eventType?.label ?: ""

    fun getHappenTimeText(): String {
        return DevDebugUtils.formatTime(happenTime)
    }

    private fun buildJson(): JSONObject {
        val json = JSONObject()
        try {
            json.put(EVENT_NAME, eventName)
            json.put(EVENT_TYPE, eventTypeName)
            json.put(HAPPEN_TIME, DevDebugUtils.formatTime(happenTime))
            json.put(REPORT_TIME, reportTime)
            // The flag is written as the SUCCESS or FAIL text rather than as a JSON boolean.
            json.put(IS_SUCCESS, if (isSuccess) SUCCESS else FAIL)
            json.put(LOG_ID, logId)
            json.put(MAGIC_TAG, magicTag)
            // Each null object field is replaced by the result of ModuleRegistry.emptyJson,
            // because JSONObject.put with a null value removes the key instead of storing it.
            json.put(EVENT_PARAMS, eventParams ?: ModuleRegistry.emptyJson)
            json.put(EVENT_HEADER, eventHeader ?: ModuleRegistry.emptyJson)
            // The query map goes through DevDebugUtils.mapToJson even when it is null.
            json.put(EVENT_QUERY, DevDebugUtils.mapToJson(query))
            json.put(EVENT_EXTRA_PARAMS, extraParams ?: ModuleRegistry.emptyJson)
            json.put(EVENT_RESPONSE, eventResponse ?: ModuleRegistry.emptyJson)
        } catch (e: JSONException) {
        }
        return json
    }

    override fun toString(): String {
        // eventName is used as the key and the built JSON as its value.
        return DevDebugUtils.keyValueToJson(eventName, buildJson()).toString()
    }

    /**
     * The type is fixed when the builder is created; every field that is never set keeps its
     * default: empty strings, 0, false or null.
     */
    class EventInfoBuilder(eventType: EventType?) {
        private val info = EventInfo()

        init {
            info.eventType = eventType
        }

        /**
         * Each setter returns the builder through apply, so calls can be chained in any order.
         */
        fun eventName(eventName: String) = apply {
            info.eventName = eventName
        }

        fun happenTime(happenTime: Long) = apply {
            info.happenTime = happenTime
        }

        fun reportTime(reportTime: String) = apply {
            info.reportTime = reportTime
        }

        fun eventParams(eventParams: JSONObject?) = apply {
            info.eventParams = eventParams
        }

        fun eventHeader(eventHeader: JSONObject?) = apply {
            info.eventHeader = eventHeader
        }

        fun magicTag(magicTag: String) = apply {
            info.magicTag = magicTag
        }

        fun query(query: Map<String, String?>?) = apply {
            info.query = query
        }

        fun extraParams(extraParams: JSONObject?) = apply {
            info.extraParams = extraParams
        }

        fun isSuccess(success: Boolean) = apply {
            info.isSuccess = success
        }

        fun logId(logId: String) = apply {
            info.logId = logId
        }

        fun eventResponse(eventResponse: JSONObject?) = apply {
            info.eventResponse = eventResponse
        }

        /**
         * Returns the same instance on every call, so setters used after build still change the
         * object already handed out.
         */
        fun build(): EventInfo {
            return info
        }
    }
}
