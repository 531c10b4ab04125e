/*
 * Sends dev-tools usage events through DevToolsApi.sendLog, each under a fixed event
 * name and, except for the sphere-show event, with a JSONObject of parameters. The private EVENT_
 * constants name the events and the KEY_ constants name the parameter keys, while the public
 * constants are string values that callers can pass in as parameter values. Every report method
 * fills its parameters inside a try that swallows any exception, so the event is still sent even
 * if a put fails, carrying only the keys added before the failure. With org.json, putting a null
 * value removes the key, so a null field simply leaves that key out of the event.
 */
package jaldalix.optional.devtools

import org.json.JSONObject

/**
 * 埋点统计类
 */
object DevToolsReporter {

    //小球相关事件
    private const val EVENT_SPHERE_SHOW = "devtools_sphere_show"
    private const val EVENT_SPHERE_CLICK = "devtools_sphere_click"

    //抽屉相关事件
    private const val EVENT_DRAWER_SHOW = "devtools_drawer_show"
    private const val EVENT_FUNCTION_CLICK = "devtools_function_click"

    //错误信息事件
    private const val EVENT_ERROR_INFO = "devtools_error_info"

    //查看详情事件
    private const val EVENT_DETAIL_SHOW = "devtools_detail_show"

    //点击文档事件
    private const val EVENT_DOC_CLICK = "devtools_doc_click"

    //反馈事件
    private const val EVENT_FEEDBACK_REPORT = "devtools_feedback_report"

    //网络错误展示事件
    private const val EVENT_NETWORK_ERROR_SHOW = "devtools_network_error_show"

    //参数key
    private const val KEY_CLICK_FROM = "click_from"
    private const val KEY_DRAWER_TYPE = "drawer_type"
    private const val KEY_FUNCTION_TYPE = "function_type"
    private const val KEY_FUNCTION_FROM = "function_from"
    private const val KEY_DOC_CLICK_TO = "doc_click_to"
    private const val KEY_MESSAGE = "message"
    private const val KEY_RATING = "rating"

    /**
     * Public values callers can pass to the report methods; the methods accept any string and do
     * not check values against these.
     */
    const val SPHERE = "sphere"
    const val TOAST = "toast"
    const val BLANK = "blank"
    const val ERROR = "error"
    const val SETTINGS = "settings"

    const val FUNCTION = "function"
    const val NETWORK = "network"
    const val CRASH = "crash"
    const val LOG = "log"
    const val EVENT = "event"
    const val FEEDBACK = "feedback"

    const val SORT = "sort"
    const val SHARE = "share"
    const val REPORT = "report"
    const val CLEAR = "clear"
    const val COPY = "copy"
    const val REFRESH = "refresh"

    const val MAIN = "main"
    const val DETAIL = "detail"

    const val ERROR_DESCRIPTION = "error_description"
    const val RECEPTION_INSTRUCTION = "reception_instruction"
    const val RECEPTION = "reception"

    fun reportSphereShow() {
        // Uses sendLog without a parameter object, so this event carries no fields.
        DevToolsApi.sendLog(EVENT_SPHERE_SHOW)
    }

    /**
     * clickFrom is sent under "click_from" as given, with no check against the public constants.
     */
    fun reportSphereClick(clickFrom: String) {
        val params = JSONObject()
        try {
            params.put(KEY_CLICK_FROM, clickFrom)
        } catch (_: Exception) {
        }
        DevToolsApi.sendLog(EVENT_SPHERE_CLICK, params)
    }

    fun reportDrawerShow(drawerType: String) {
        val params = JSONObject()
        try {
            params.put(KEY_DRAWER_TYPE, drawerType)
        } catch (_: Exception) {
        }
        DevToolsApi.sendLog(EVENT_DRAWER_SHOW, params)
    }

    /**
     * The three values go in as three separate keys of one event, so a failure on a later key
     * still sends the earlier ones.
     */
    fun reportFunctionClick(
        drawerType: String,
        functionType: String,
        functionFrom: String
    ) {
        val params = JSONObject()
        try {
            params.put(KEY_DRAWER_TYPE, drawerType)
            params.put(KEY_FUNCTION_TYPE, functionType)
            params.put(KEY_FUNCTION_FROM, functionFrom)
        } catch (_: Exception) {
        }
        DevToolsApi.sendLog(EVENT_FUNCTION_CLICK, params)
    }

    /**
     * Flattens an ErrorInfo into six keys; time and throwable go in as the strings its format
     * methods return, and any null value leaves its key out.
     */
    fun reportErrorInfo(errorInfo: ErrorInfo) {
        val params = JSONObject()
        try {
            params.put("happen_time", errorInfo.formatHappenTime())
            params.put("error_type", errorInfo.getErrorTypeName())
            params.put("error_code", errorInfo.errorCode)
            params.put("error_msg", errorInfo.errorMsg)
            params.put("solution", errorInfo.solution)
            params.put("throwable", errorInfo.formatThrowable())
        } catch (_: Exception) {
        }
        DevToolsApi.sendLog(EVENT_ERROR_INFO, params)
    }

    fun reportDetailShow(drawerType: String) {
        val params = JSONObject()
        try {
            params.put(KEY_DRAWER_TYPE, drawerType)
        } catch (_: Exception) {
        }
        DevToolsApi.sendLog(EVENT_DETAIL_SHOW, params)
    }

    /**
     * Sends which drawer was open together with the "doc_click_to" target.
     */
    fun reportDocClick(
        drawerType: String,
        docClickTo: String
    ) {
        val params = JSONObject()
        try {
            params.put(KEY_DRAWER_TYPE, drawerType)
            params.put(KEY_DOC_CLICK_TO, docClickTo)
        } catch (_: Exception) {
        }
        DevToolsApi.sendLog(EVENT_DOC_CLICK, params)
    }

    /**
     * rating is stored as a JSON number and message as a string; an empty message is still sent.
     */
    fun reportFeedback(message: String, rating: Int) {
        val params = JSONObject()
        try {
            params.put(KEY_MESSAGE, message)
            params.put(KEY_RATING, rating)
        } catch (_: Exception) {
        }
        DevToolsApi.sendLog(EVENT_FEEDBACK_REPORT, params)
    }

    /**
     * Copies six request fields from the NetworkInfo fields, each under its own key, into
     * one network error event.
     */
    fun reportNetworkError(networkInfo: NetworkInfo) {
        val params = JSONObject()
        try {
            params.put("host", networkInfo.host)
            params.put("path", networkInfo.path)
            params.put("http_code", networkInfo.httpCode)
            params.put("response_code", networkInfo.responseCode)
            params.put("response_message", networkInfo.responseMessage)
            params.put("log_id", networkInfo.logId)
        } catch (_: Exception) {
        }
        DevToolsApi.sendLog(EVENT_NETWORK_ERROR_SHOW, params)
    }

}
