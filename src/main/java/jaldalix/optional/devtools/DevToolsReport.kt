/*
 * Sends developer-tool reports as JSON POST requests and delivers the outcome to an ApiCallback on
 * the main thread. DevToolsReporter.report builds the body and hands it to post. post applies a
 * shared five-second throttle, adds app metadata through fillAppInfo, and queues a ReportTask on
 * the network executor. ReportTask performs the HTTP exchange and posts onSuccess or onFailure
 * back to the main-thread executor. ToastCallback is the default callback and only shows a success
 * or failure toast.
 */
package jaldalix.optional.devtools

import android.os.Looper
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import android.support.annotation.MainThread
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONObject

/**
 * 调试工具数据上报
 */
object DevToolsReport {
    private const val HTTP_METHOD_POST = "POST"
    /**
     * Connect timeout is 100 s and read timeout is 50 s, so a stalled server can hold a network
     * thread for a long time before onFailure fires.
     */
    private const val CONNECT_TIMEOUT_MS = 100000
    private const val READ_TIMEOUT_MS = 50000
    private const val CONTENT_TYPE_HEADER = "Content-Type"
    private const val CONTENT_TYPE_JSON = "application/json"

    object ReportUrls {
        const val CRASH_URL = "https://api.example/cloud_utools/invoke/reportCrash"
        const val API_ERROR_URL = "https://api.example/cloud_utools/invoke/reportApiError"
        const val DEVTOOLS_INFO_URL = "https://api.example/cloud_utools/invoke/reportDevToolsInfo"

        /** Settings that point the reports at another receiver; they default to the URLs above. */
        const val KEY_DEVTOOLS_INFO_URL = "sp_devtools_info_report_url"
        const val KEY_API_ERROR_URL = "sp_api_error_report_url"
    }

    object ReportType {
        const val TYPE_FUNCTION = "function"
        const val TYPE_LOG = "log"
        const val TYPE_EVENT = "event"
        const val TYPE_SETTINGS = "settings"
        const val TYPE_ERROR = "error"
        const val TYPE_FEEDBACK = "feedback"
    }

    /**
     * Runs on the network executor; each instance sends exactly one request and produces exactly
     * one callback, either success or failure.
     */
    private class ReportTask(
        private val urlStr: String,
        private val body: JSONObject,
        private val apiCallback: ApiCallback
    ) : Runnable {
        override fun run() {
            var conn: HttpURLConnection? = null
            try {
                val url = URL(urlStr)
                conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = HTTP_METHOD_POST
                conn.setRequestProperty(CONTENT_TYPE_HEADER, CONTENT_TYPE_JSON)
                conn.connectTimeout = CONNECT_TIMEOUT_MS
                conn.readTimeout = READ_TIMEOUT_MS
                conn.doOutput = true
                conn.doInput = true
                conn.useCaches = false
                conn.instanceFollowRedirects = true
                conn.connect()

                // The body is encoded explicitly as UTF-8, so it matches the JSON content type
                // regardless of the platform charset.
                val outputStream = conn.outputStream
                outputStream.write(body.toString().toByteArray(Charsets.UTF_8))

                // Reading responseCode completes the request. Any status other than 200, including
                // other 2xx codes, is turned into an exception so that it takes the shared failure
                // path below.
                val code = conn.responseCode
                if (code == HttpURLConnection.HTTP_OK) {
                    val inputStream = conn.inputStream
                    val baos = ByteArrayOutputStream()
                    val buffer = ByteArray(1024)
                    var len: Int
                    // Copies the response in 1024-byte chunks until read returns -1 at end of
                    // stream.
                    while (inputStream.read(buffer).also { len = it } != -1) {
                        baos.write(buffer, 0, len)
                    }
                    baos.flush()
                    baos.closeSafely()
                    inputStream.closeSafely()
                    val resBody = baos.toString()
                    val jsonRes = DevDebugUtils.parseJson(resBody, "response_body")

                    // The result is re-posted to the main thread to honour the @MainThread
                    // contract on ApiCallback.
                    DevExecutors.getMainThreadExecutor().execute(object : Runnable {
                        override fun run() {
                            apiCallback.onSuccess(jsonRes)
                        }
                    })
                } else {
                    throw RuntimeException("http code is not 200")
                }
            } catch (e: Exception) {
                DevExecutors.getMainThreadExecutor().execute(object : Runnable {
                    override fun run() {
                        apiCallback.onFailure(e)
                    }
                })
            } finally {
                try {
                    conn?.disconnect()
                } catch (ignored: Exception) {
                }
            }
        }
    }

    object DevToolsReporter {
        /**
         * Starts at 0, so the first post always passes the throttle. Because this field lives on
         * an object, the throttle is shared by every report URL.
         */
        private val lastReportTime = AtomicLong(0L)
        private const val MIN_INTERVAL_MS = 5000L

        fun report(
            infoType: String,
            timeStamp: String,
            showContent: String,
            needSaveAsFile: Boolean,
            fileName: String,
            fileContent: String,
            apiCallback: ApiCallback
        ) {
            val body = JSONObject()
            try {
                body.put("info_type", infoType)
                body.put("time_stamp", timeStamp)
                body.put("show_content", showContent)
                body.put("need_save_as_file", needSaveAsFile)
                body.put("file_name", fileName)
                body.put("file_content", fileContent)
                post(DevPrefs.getString(ReportUrls.KEY_DEVTOOLS_INFO_URL, ReportUrls.DEVTOOLS_INFO_URL), body, apiCallback)
            } catch (e: Exception) {
                // If report is called on the main thread, onFailure runs directly; otherwise it is
                // posted there, so the callback always runs on the main thread.
                val looper = Looper.myLooper()
                if (looper == Looper.getMainLooper()) {
                    apiCallback.onFailure(e)
                } else {
                    DevExecutors.getMainThreadExecutor().execute(Runnable { apiCallback.onFailure(e) })
                }
            }
        }

        fun post(urlStr: String, body: JSONObject, apiCallback: ApiCallback) {
            // Example: with the last report at 10000 ms, a call at 15000 ms gives a difference of
            // 5000, which is ≤ 5000 and is rejected with only a toast; a call at 15001 ms passes.
            // The callback is not invoked when a call is rejected.
            if (System.currentTimeMillis() - lastReportTime.get() <= MIN_INTERVAL_MS) {
                DevToast.showToast("\u4e0a\u62a5\u592a\u9891\u7e41\u5566\uff01\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff5e")
                return
            }
            // The timestamp is recorded before the request is sent, so a report that later fails
            // still blocks retries for five seconds.
            lastReportTime.set(System.currentTimeMillis())
            fillAppInfo(body)
            sendRequest(urlStr, body, apiCallback)
        }

        /**
         * A missing common config yields an empty app_id. If any put throws, the remaining fields
         * are skipped silently and the request is still sent.
         */
        private fun fillAppInfo(body: JSONObject) {
            try {
                val commonConfig = DevToolsApi.getCommonConfig()
                body.put("app_id", commonConfig?.appId ?: "")
                body.put("pkg_name", AppInfoUtils.packageName)
                body.put("app_name", AppInfoUtils.appName)
                body.put("app_version_code", AppInfoUtils.versionCode.toString())
                body.put("app_version_name", AppInfoUtils.versionName)
                body.put("sdk_version", DevToolsApi.getHostVersion().first)
                body.put("os_name", "Android")
            } catch (e: Exception) {
            }
        }
    }

    interface ApiCallback {
        @MainThread
        fun onSuccess(responseBody: JSONObject)

        @MainThread
        fun onFailure(throwable: Throwable)
    }

    /**
     * Resource ids are looked up by name at runtime through DynamicR rather than through a
     * generated R class.
     */
    class ToastCallback : ApiCallback {
        override fun onSuccess(responseBody: JSONObject) {
            DevToast.showToast(DynamicR.getResId("osdk_string_devtools_report_success", "string"))
        }

        override fun onFailure(throwable: Throwable) {
            DevToast.showToast(DynamicR.getResId("osdk_string_devtools_report_fail", "string"))
        }
    }

    fun getDefaultCallback(): ApiCallback {
        return ToastCallback()
    }

    private const val REPORTING_HINT = "\u4e0a\u62a5\u4e2d, \u8bf7\u7a0d\u540e..."

    private fun sendRequest(urlStr: String, body: JSONObject, apiCallback: ApiCallback) {
        // Returns at once; all network work happens on the network executor.
        DevExecutors.getNetworkIO().execute(ReportTask(urlStr, body, apiCallback))
    }
}
