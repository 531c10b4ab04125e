/*
 * Turns retrofit requests and responses into strings, maps and JSON for a network dev-tools layer.
 * Request bodies are read by readRequestBody and response bodies by readTypedInput. The JSON,
 * result-code and error-message helpers build on those two readers, so one call can read the same
 * response body more than once. URL queries and form bodies go through the same splitter,
 * parseQueryString. The body readers catch exceptions and return an empty string or null instead
 * of throwing.
 */
package jaldalix.optional.devtools

import android.net.Uri
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.client.Request
import com.bytedance.retrofit2.mime.TypedInput
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.InputStream

object NetUtils {

    private const val AMPERSAND = "&"
    private const val EQUALS = "="
    private const val SLASH = '/'
    private const val LOG_ID_HEADER = "x-tt-logid"
    private const val CONTENT_TYPE_HEADER = "content-type"
    private const val CODE_FIELD = "code"
    private const val STATUS_CODE_FIELD = "status_code"
    private const val ERR_CODE_FIELD = "err_code"
    private const val MESSAGE_FIELD = "message"
    private const val MSG_FIELD = "msg"
    private const val SUCCESS_VALUE = "success"
    private const val OK_VALUE = "ok"

    fun parseUrlParams(url: String?): Map<String, String?>? {
        if (url.isNullOrEmpty()) {
            return null
        }

        val parsedUrl = Uri.parse(url)
        val query = parsedUrl.query ?: return null
        return parseQueryString(query)
    }

    fun stripQuery(url: String?): String {
        if (url.isNullOrEmpty()) {
            return ""
        }

        // When there is no "?", indexOf gives -1 and the whole URL is kept. For example, "a/b?x=1"
        // becomes "a/b".
        val queryIndex = url.indexOf("?").let { if (it < 0) url.length else it }
        return url.substring(0, queryIndex)
    }

    fun requestBodyToJson(request: Request?): JSONObject? {
        return try {
            val bodyString = readRequestBody(request)
            // An empty body returns null before JSONObject can throw on it. Malformed JSON is
            // caught below and also gives null.
            if (bodyString.isEmpty()) null else JSONObject(bodyString)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Reads the body as form data such as "k=v&k2=v2" and hands the map to DevDebugUtils.mapToJson.
     * A body with no '=' returns null.
     */
    fun requestBodyToParams(request: Request?): JSONObject? {
        return try {
            val bodyString = readRequestBody(request)
            if (bodyString.isEmpty()) {
                return null
            }

            val params = parseQueryString(bodyString)
            if (params != null) DevDebugUtils.mapToJson(params) else null
        } catch (_: Exception) {
            null
        }
    }

    fun readRequestBody(request: Request?): String {
        return try {
            val body = request?.body ?: return ""
            val output = ByteArrayOutputStream()
            // writeTo writes the whole body into memory. toString then decodes it with the
            // platform default charset.
            body.writeTo(output)
            output.flush()
            output.toString().also { output.closeSafely() }
        } catch (_: Exception) {
            ""
        }
    }

    fun parseResponseJson(response: SsResponse<*>?): JSONObject? {
        return try {
            val json = readResponseBody(response)
            if (json.isEmpty()) null else JSONObject(json)
        } catch (_: Exception) {
            null
        }
    }

    fun readResponseBody(response: SsResponse<*>?): String {
        response ?: return ""
        // A missing raw response or a null body still reaches readTypedInput, whose nullable
        // receiver turns it into "".
        return response.raw()?.body.readTypedInput()
    }

    fun headersToMap(headers: List<Header>?): Map<String, String>? {
        headers ?: return null

        val map = mutableMapOf<String, String>()
        for (header in headers) {
            if (header == null) {
                continue
            }

            // Entries that are null or have no name are skipped. When two headers share a name,
            // the later one overwrites the earlier, and names are matched case-sensitively here.
            if (header.name.isNullOrEmpty()) {
                continue
            }

            map[header.name] = header.value
        }

        return map
    }

    /**
     * For a body that is not JSON, any non-empty text gives 0 and an empty body gives -1. For
     * JSON, the first key present in the order code, status_code, err_code decides, and a
     * non-numeric value gives -1. A message or msg equal to "success" in any case gives 0, and any
     * other value gives -1. JSON with none of these keys gives 0. For example,
     * {"status_code":3,"message":"success"} gives 3.
     */
    fun getResponseCode(response: SsResponse<*>?): Int {
        val json = parseResponseJson(response)
        return when {
            json == null -> {
                when {
                    readResponseBody(response).equals(OK_VALUE, true) -> 0
                    readResponseBody(response).isNotEmpty() -> 0
                    else -> -1
                }
            }
            json.has(CODE_FIELD) -> json.optInt(CODE_FIELD, -1)
            json.has(STATUS_CODE_FIELD) -> json.optInt(STATUS_CODE_FIELD, -1)
            json.has(ERR_CODE_FIELD) -> json.optInt(ERR_CODE_FIELD, -1)
            json.has(MESSAGE_FIELD) -> {
                val message = json.optString(MESSAGE_FIELD, "")
                if (message.equals(SUCCESS_VALUE, true)) 0 else -1
            }
            json.has(MSG_FIELD) -> {
                val message = json.optString(MSG_FIELD, "")
                if (message.equals(SUCCESS_VALUE, true)) 0 else -1
            }
            else -> 0
        }
    }

    // Tries the JSON "message"/"msg" fields, then the error body, the HTTP reason and finally the throwable.
    fun getErrorMessage(response: SsResponse<*>?, throwable: Throwable?): String {
        var message: String? = ""
        val responseJson = parseResponseJson(response)
        // A "message" key returns at once even when its value is empty, so {"message":""} gives ""
        // and none of the later fallbacks run.
        if (responseJson != null && responseJson.has(MESSAGE_FIELD)) {
            message = responseJson.optString(MESSAGE_FIELD, "")
            return message ?: ""
        }

        if (message.isNullOrEmpty() && responseJson != null && responseJson.has(MSG_FIELD)) {
            message = responseJson.optString(MSG_FIELD, "")
            return message ?: ""
        }

        if (message.isNullOrEmpty()) {
            try {
                message = response?.errorBody().readTypedInput()
            } catch (_: Exception) {
                // keep the empty message and fall back below
            }
        }

        if (message.isNullOrEmpty()) {
            message = response?.raw()?.reason
        }

        if (message.isNullOrEmpty()) {
            message = throwable?.message
        }

        return message ?: ""
    }

    fun getContentType(headers: List<Header>?): String {
        return headers.getHeaderValue(CONTENT_TYPE_HEADER)
    }

    fun getLogId(headers: List<Header>?): String {
        return headers.getHeaderValue(LOG_ID_HEADER)
    }

    /**
     * Name matching ignores case and the first match wins. A null list, or a list with no match,
     * gives "".
     */
    private fun List<Header>?.getHeaderValue(key: String): String {
        if (this == null) {
            return ""
        }

        for (header in this) {
            if (header?.name?.equals(key, true) == true) {
                return header.value
            }
        }

        return ""
    }

    /**
     * The input needs at least one '='. Each '&' segment is split on '=', and a segment with more
     * than one '=' is dropped. For example, "a=1&b&c=x=y" gives {a=1, b=null}, and an empty
     * segment from "a=1&&" adds the key "" with null. Keys and values are not URL-decoded here.
     */
    private fun parseQueryString(queryString: String?): Map<String, String?>? {
        if (queryString.isNullOrEmpty()) {
            return null
        }

        val countEquals = queryString.count { it == EQUALS[0] }
        if (countEquals <= 0) {
            return null
        }

        val resultList = queryString.split(AMPERSAND)
        if (resultList.isEmpty()) {
            return null
        }

        val map = mutableMapOf<String, String?>()
        for (result in resultList) {
            val keyValue = result.split(EQUALS)
            when {
                keyValue.size == 2 -> map[keyValue[0]] = keyValue[1]
                keyValue.size == 1 -> map[keyValue[0]] = null
            }
        }

        return map
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. The finally block closes both
     * streams even when reading fails.
     */
    private fun TypedInput?.readTypedInput(): String {
        this ?: return ""
        var input: InputStream? = null
        var output: ByteArrayOutputStream? = null
        return try {
            input = this.`in`() ?: return ""
            output = ByteArrayOutputStream()

            val bytes = ByteArray(1024)
            var readCount = input.read(bytes)
            while (readCount != -1) {
                output.write(bytes, 0, readCount)
                readCount = input.read(bytes)
            }
            output.flush()
            output.toString()
        } catch (_: Exception) {
            ""
        } finally {
            output.closeSafely()
            input.closeSafely()
        }
    }

    /**
     * Removes at most one leading and one trailing slash. "//a/" becomes "/a", and "/" becomes ""
     * because lastOrNull is null on the emptied string.
     */
    fun trimSlashes(path: String): String {
        var p = path
        if (p.firstOrNull() == SLASH) {
            p = p.substring(1, p.length)
        }

        if (p.lastOrNull() == SLASH) {
            p = p.substring(0, p.length - 1)
        }

        return p
    }
}
