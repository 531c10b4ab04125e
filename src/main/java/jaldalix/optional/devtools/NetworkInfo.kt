/*
 * Turns one HTTP exchange (request, response or throwable) into a record for a developer network
 * monitor, with its request and response parsed into JSON objects. Setters are private to the
 * class, so values change only through the nested Builder and withSolution. The Builder parses
 * everything in its init block and computes status last, from fields set earlier. withTiming and
 * withSolution add extra data, and build returns that same instance. toString gives either a full
 * JSON section or a short log text, depending on the network filter config flag.
 */
package jaldalix.optional.devtools

import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Request
import org.json.JSONException
import org.json.JSONObject

/**
 * The constructor is private, so instances come only from Builder.
 */
class NetworkInfo private constructor() {

    /**
     * Set only by Builder.withTiming, so it stays 0 when timing is never supplied.
     */
    var happenTime: Long = 0L
        private set

    /**
     * NetworkReporter passes endTime - beginTime here, and spendTimeText renders it with an "ms"
     * suffix.
     */
    var spendTime: Long = 0L
        private set

    /**
     * The SUCCESS default is always replaced by computeStatus at the end of Builder's init.
     */
    var status: ResultStatus = ResultStatus.SUCCESS
        private set

    val statusName: String
        get() = status.value

    val isSuccess: Boolean
        get() = status == ResultStatus.SUCCESS

    var url: String = ""
        private set

    /**
     * This is url with its query removed by NetUtils.stripQuery, while requestQuery keeps the
     * parsed parameters.
     */
    var urlSimple: String = ""
        private set

    var host: String = ""
        private set

    var path: String = ""
        private set

    var requestQuery: JSONObject? = null
        private set

    var requestMethod: RequestMethod = RequestMethod.ELSE
        private set

    var requestHeader: JSONObject? = null
        private set

    var contentType: ContentType = ContentType.ELSE
        private set

    var requestBody: JSONObject? = null
        private set

    var responseHeader: JSONObject? = null
        private set

    var responseBody: JSONObject? = null
        private set

    var logId: String = ""
        private set

    var responseSize: Long = 0
        private set

    /**
     * Stays -1 when there is no response and the throwable is not a CronetIOException.
     */
    var httpCode: Int = UNKNOWN_HTTP_CODE
        private set

    /**
     * This is an application-level code from the response, and computeStatus treats any value
     * other than NO_ERROR_CODE (0) as failure.
     */
    var responseCode: Int = UNKNOWN_CODE
        private set

    var responseMessage: String = ""
        private set

    /**
     * Empty unless a solution is attached, which NetworkReporter does only for failed requests.
     */
    var networkSolution: String = ""
        private set

    var throwable: Throwable? = null
        private set

    val statusLabel: String get() = status.value

    val happenTimeText: String get() = DevDebugUtils.formatTime(happenTime)

    val spendTimeText: String get() = "$spendTime ms"

    val requestMethodName: String get() = requestMethod.value

    val contentTypeName: String get() = contentType.value

    /**
     * responseSize is the length of the body text from NetUtils.readResponseBody, not a measured
     * byte count.
     */
    val responseSizeText: String get() = "$responseSize 字节"

    val throwableText: String get() = DevDebugUtils.throwableToString(throwable)

    /**
     * Mutates a built instance in place and returns it, so the call can be chained after build.
     */
    fun withSolution(solution: String): NetworkInfo {
        networkSolution = solution
        return this
    }

    /**
     * All parsing runs in init, so constructing the Builder does the work. Any argument may be
     * null; a null request leaves url, host and path empty and the method ELSE.
     */
    class Builder(request: Request?, response: SsResponse<*>?, throwable: Throwable?) {
        private val info = NetworkInfo()

        init {
            info.url = request?.url ?: ""
            info.urlSimple = NetUtils.stripQuery(info.url)
            info.host = request?.host ?: ""
            info.path = request?.path ?: ""

            // Parameters come from the full url, because urlSimple has already lost its query.
            info.requestQuery = DevDebugUtils.mapToJson(NetUtils.parseUrlParams(info.url))

            val method: String? = request?.method
            // Substring match ignoring case, with GET tested first, so "get" maps to GET and "PUT"
            // falls to ELSE.
            info.requestMethod = when {
                (method != null && method.contains(RequestMethod.GET.value, ignoreCase = true)) -> RequestMethod.GET
                (request != null && method != null && method.contains(
                    RequestMethod.POST.value,
                    ignoreCase = true
                )) -> RequestMethod.POST

                else -> RequestMethod.ELSE
            }

            info.requestHeader = DevDebugUtils.mapToJson(NetUtils.headersToMap(request?.headers))
            // Substring matching lets "application/json; charset=utf-8" still map to JSON.
            val contentType = NetUtils.getContentType(request?.headers)
            info.contentType = when {
                contentType.contains(ContentType.JSON.value, ignoreCase = true) -> ContentType.JSON
                contentType.contains(ContentType.FORM.value, ignoreCase = true) -> ContentType.FORM
                else -> ContentType.ELSE
            }

            // Unknown content type: try JSON, then form, then fall back to the raw stream
            fun tryStream() {
                // Each step runs only if the previous one left requestBody null, so the first
                // parser that succeeds also fixes contentType.
                if (info.requestBody == null) {
                    info.requestBody = NetUtils.requestBodyToJson(request)
                    if (info.requestBody != null) {
                        info.contentType = ContentType.JSON
                    }
                }
                if (info.requestBody == null) {
                    info.requestBody = NetUtils.requestBodyToParams(request)
                    if (info.requestBody != null) {
                        info.contentType = ContentType.FORM
                    }
                }

                // This last fallback always yields a non-null body, holding the raw text under
                // STREAM_KEY, and resets the type to ELSE.
                if (info.requestBody == null) {
                    info.requestBody = JSONObject().apply {
                        put(STREAM_KEY, NetUtils.readRequestBody(request))
                    }
                    info.contentType = ContentType.ELSE
                }
            }

            // Declared JSON or form types get no fallback, so a body that fails to parse stays
            // null and toJson substitutes a default.
            if (info.contentType == ContentType.JSON) {
                info.requestBody = NetUtils.requestBodyToJson(request)
            } else if (info.contentType == ContentType.FORM) {
                info.requestBody = NetUtils.requestBodyToParams(request)
            } else {
                tryStream()
            }

            info.responseHeader = DevDebugUtils.mapToJson(NetUtils.headersToMap(response?.headers()))
            info.responseBody = NetUtils.parseResponseJson(response)
            // Raw response text is wrapped under STREAM_KEY only when it is non-empty; otherwise
            // responseBody stays null.
            if (info.responseBody == null) {
                if (NetUtils.readResponseBody(response).isNotEmpty()) {
                    info.responseBody = JSONObject().apply {
                        put(STREAM_KEY, NetUtils.readResponseBody(response))
                    }
                }
            }

            info.logId = NetUtils.getLogId(response?.headers())
            info.responseSize = NetUtils.readResponseBody(response).length.toLong()

            // A real response code wins; the Cronet exception's status code is used only when no
            // response exists.
            if (response != null) {
                info.httpCode = response.code()
            } else if (throwable is CronetIOException) {
                info.httpCode = throwable.statusCode
            }

            info.responseCode = NetUtils.getResponseCode(response)
            info.responseMessage = NetUtils.getErrorMessage(response, throwable)
            info.throwable = throwable

            // Must run last, because it reads throwable, responseCode and httpCode set above.
            info.status = computeStatus()
        }

        /**
         * Checks run in order: with no throwable, responseCode 0 and httpCode 204 the result is
         * SUCCESS. httpCode 300 fails because until excludes the max, and -1 fails too.
         */
        private fun computeStatus(): ResultStatus {
            if (info.throwable != null) return ResultStatus.FAIL
            if (info.responseCode != NetworkInfo.NO_ERROR_CODE) return ResultStatus.FAIL
            if (info.httpCode in HTTP_SUCCESS_MIN until HTTP_SUCCESS_MAX) return ResultStatus.SUCCESS
            return ResultStatus.FAIL
        }

        fun withTiming(happenTime: Long, spendTime: Long): Builder {
            info.happenTime = happenTime
            info.spendTime = spendTime
            return this
        }

        fun withSolution(solution: String): Builder {
            info.networkSolution = solution
            return this
        }

        /**
         * Returns the same object each time, so later withTiming or withSolution calls on this
         * Builder still change an already built info.
         */
        fun build(): NetworkInfo {
            return info
        }
    }

    /**
     * The filter flag chooses a JSON section titled by path over the short log text.
     */
    override fun toString(): String {
        return if (DevToolsSwitches.NetworkFilter.isEnabled()) {
            DevDebugUtils.formatJsonSection(path, toJson())
        } else {
            toLogString()
        }
    }

    /**
     * Seven lines with no trailing newline after log_id; the sdk_version comes from DevToolsApi's
     * host version pair.
     */
    private fun toLogString(): String {
        val sb = StringBuilder()
        sb.appendLine("sdk_version: ${DevToolsApi.getHostVersion().first}")
        sb.appendLine("path: $path")
        sb.appendLine("http_code: $httpCode")
        sb.appendLine("code: $responseCode")
        sb.appendLine("message: $responseMessage")
        sb.appendLine("solution: $networkSolution")
        sb.append("log_id: $logId")
        return sb.toString()
    }

    /**
     * Null JSON fields become JsonUtils' default object. If a put throws JSONException, the
     * remaining keys are skipped and the partly filled object is returned.
     */
    private fun toJson(): JSONObject {
        val json: JSONObject = JSONObject()
        try {
            json.put(KEY_IS_SUCCESS, statusName)
            json.put(KEY_LOG_ID, logId)
            json.put(KEY_HAPPEN_TIME, happenTimeText)
            json.put(KEY_SPEND_TIME, spendTimeText)

            json.put(KEY_REQUEST_TYPE, requestMethodName)

            json.put(KEY_HOST, host)
            json.put(KEY_PATH, path)
            json.put(KEY_URL_SIMPLE, urlSimple)
            json.put(KEY_URL, url)

            json.put(KEY_REQUEST_HEADER, requestHeader ?: JsonUtils.defaultJson())
            json.put(KEY_REQUEST_QUERY, requestQuery ?: JsonUtils.defaultJson())
            json.put(KEY_CONTENT_TYPE, contentTypeName)
            json.put(KEY_REQUEST_BODY, requestBody ?: JsonUtils.defaultJson())

            json.put(KEY_HTTP_CODE, httpCode)
            json.put(KEY_RESPONSE_CODE, responseCode)
            json.put(KEY_RESPONSE_MESSAGE, responseMessage)
            json.put(KEY_NETWORK_SOLUTION, networkSolution)
            json.put(KEY_RESPONSE_HEADER, responseHeader ?: JsonUtils.defaultJson())
            json.put(KEY_RESPONSE_SIZE, responseSize)
            json.put(KEY_RESPONSE_BODY, responseBody ?: JsonUtils.defaultJson())
            json.put(KEY_THROWABLE, DevDebugUtils.throwableToJsonArray(throwable))

        } catch (e: JSONException) {
            // ignore
        }
        return json
    }

    /**
     * Builder only ever assigns SUCCESS or FAIL; ALL is never produced by this class.
     */
    enum class ResultStatus(val value: String) {
        ALL("全部状态"),
        SUCCESS("请求成功"),
        FAIL("请求失败");
    }

    /**
     * The GET and POST values double as the substrings searched for in the request method.
     */
    enum class RequestMethod(val value: String) {
        ALL("全部请求方式"),
        GET("GET"),
        POST("POST"),
        ELSE("ELSE");
    }

    /**
     * These values are the substrings searched for in the request's content type header.
     */
    enum class ContentType(val value: String) {
        JSON("application/json"),
        FORM("application/x-www-form-urlencoded"),
        ELSE("else");
    }

    companion object {
        const val UNKNOWN_HTTP_CODE: Int = -1
        /**
         * Success range is half-open: 200 through 299.
         */
        const val HTTP_SUCCESS_MIN: Int = 200
        const val HTTP_SUCCESS_MAX: Int = 300
        const val UNKNOWN_CODE = -1
        const val NO_ERROR_CODE = 0

        /**
         * Key under which unparsed request or response text is stored.
         */
        private const val STREAM_KEY: String = "stream"

        /**
         * Keys of the JSON produced by toJson.
         */
        const val KEY_IS_SUCCESS: String = "is_success"
        const val KEY_LOG_ID: String = "log_id"
        const val KEY_HAPPEN_TIME: String = "happen_time"
        const val KEY_SPEND_TIME: String = "spend_time"

        const val KEY_REQUEST_TYPE: String = "request_type"

        const val KEY_HOST: String = "host"
        const val KEY_PATH: String = "path"
        const val KEY_URL_SIMPLE: String = "url_simple"
        const val KEY_URL: String = "url"

        const val KEY_REQUEST_HEADER: String = "request_header"
        const val KEY_REQUEST_QUERY: String = "request_query"
        const val KEY_CONTENT_TYPE: String = "content_type"
        const val KEY_REQUEST_BODY: String = "request_body"

        const val KEY_HTTP_CODE: String = "http_code"
        const val KEY_RESPONSE_CODE: String = "response_code"
        const val KEY_RESPONSE_MESSAGE: String = "response_message"
        const val KEY_NETWORK_SOLUTION: String = "network_solution"
        const val KEY_RESPONSE_HEADER: String = "response_header"
        const val KEY_RESPONSE_SIZE: String = "response_size"
        const val KEY_RESPONSE_BODY: String = "response_body"
        const val KEY_THROWABLE: String = "throwable"
    }
}
