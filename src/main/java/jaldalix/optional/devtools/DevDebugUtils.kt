/*
 * Collects debugging helpers for display and hashing. Timestamps are formatted through one date
 * formatter per thread, and the no-millisecond variant trims the output of formatTime. JSON, maps
 * and throwables become JSON objects or readable text, sharing a four-space indent and slash
 * unescaping. The hash methods lock a digest created once and shared, reset it, then hand its
 * bytes to toHexString. Clipboard and keyboard calls act on the activity that ActivityTracker
 * reports and do nothing when there is none.
 */
package jaldalix.optional.devtools

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * DevDebugUtils
 * 调试工具类，提供通用的格式化、加密、序列化等工具方法
 */
object DevDebugUtils {
    // ==================== 默认值常量 ====================
    private const val PLACEHOLDER = "--"

    // ==================== 格式化常量 ====================
    private const val BASE_INDENT_SPACES = 4  // JSON 缩进空格数
    private const val EMPTY_JSON = "{}"  // 空 JSON 字符串
    /**
     * The %s is filled with the section title by String.format in buildSection, which puts the
     * body after this line.
     */
    private const val HEADER_FORMAT = "------------------------------  %s  ------------------------------\n"
    private const val SECTION_SUFFIX = "\n\n\n"  // 分块后缀（三个换行）
    private const val ESCAPED_SLASH = "\\/"  // JSON 转义斜杠
    private const val SLASH = "/"  // 普通斜杠

    // ==================== 加密算法常量 ====================
    private val HEX_CHARS = "0123456789ABCDEF".toCharArray()  // 16 进制字符表
    /**
     * Example for byte 0xAB: toInt() sign-extends to -85, so shr 4 leaves 0x...FA, and masking
     * gives 10 ('A'); -85 and 0x0F gives 11 ('B').
     */
    private const val NIBBLE_MASK = 0x0F  // 半字节掩码（用于取低 4 位）
    /**
     * Each digest is created on first use through the value property and then reused by every
     * later call of its hex method, one caller at a time; getInstance throws
     * NoSuchAlgorithmException if the provider lacks the algorithm.
     */
    private val MD5_DIGEST: Lazy<MessageDigest> =
        lazy { MessageDigest.getInstance("MD5") }
    private val SHA1_DIGEST: Lazy<MessageDigest> =
        lazy { MessageDigest.getInstance("SHA-1") }
    private val SHA256_DIGEST: Lazy<MessageDigest> =
        lazy { MessageDigest.getInstance("SHA-256") }

    // ==================== 时间格式化缓存 ====================
    private val THREAD_DATE_FORMAT = object : ThreadLocal<SimpleDateFormat>() {
        // Runs on a thread's first get(), so each thread builds and keeps its own formatter
        // instead of sharing one mutable SimpleDateFormat.
        override fun initialValue(): SimpleDateFormat? {
            return createDateFormat()
        }

        // Suppresses the lint warning for building a SimpleDateFormat without an explicit Locale.
        @SuppressLint("SimpleDateFormat")
        protected fun createDateFormat(): SimpleDateFormat {
            // Uses the default locale and default time zone of the device.
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
        }
    }

    private fun getMd5Digest(): MessageDigest {
        return MD5_DIGEST.value
    }

    private fun getSha1Digest(): MessageDigest {
        return SHA1_DIGEST.value
    }

    private fun getSha256Digest(): MessageDigest {
        return SHA256_DIGEST.value
    }

    /**
     * Returns quietly when there is no current activity or no input method service, and only asks
     * to hide when the input method is active, using the window token of the decor view.
     */
    fun hideKeyboard() {
        val activity = ActivityTracker.getTopActivity() ?: return
        val imm =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
        if (imm.isActive) {
            imm.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
        }
    }

    // ==================== 剪贴板 ====================
    /**
     * 复制文本到剪贴板
     *
     * @param data       数据内容
     * @param tip        提示文本（可选）
     * @param label      剪贴板标签，默认为 "data"
     */
    fun copyToClipboard(data: String, tip: String? = null, label: String = "data") {
        // With no current activity nothing is copied and no toast is shown.
        val activity = ActivityTracker.getTopActivity() ?: return
        val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clipData = ClipData.newPlainText(label, data)
        // If the clipboard service is null, the copy is skipped but the tip toast below still
        // appears.
        cm?.setPrimaryClip(clipData)
        tip?.let { DevToast.showToast(it) }
    }

    // ==================== 时间格式化 ====================

    /**
     * 格式化当前时间（含毫秒）
     *
     * @return 格式化后的当前时间字符串
     */
    fun formatCurrentTime(): String {
        return formatTime(System.currentTimeMillis())
    }

    /**
     * 格式化时间戳（去除毫秒部分）
     *
     * @param time 时间戳（毫秒）
     * @return 格式化后的时间字符串（yyyy-MM-dd HH:mm:ss），去除毫秒
     */
    fun formatTimeWithoutMillis(time: Long): String {
        // Cuts at the last '.', so "...HH:mm:ss.SSS" becomes "...HH:mm:ss"; the placeholder has no
        // dot and is returned early.
        val formatMS = formatTime(time)
        if (formatMS == PLACEHOLDER) return formatMS
        val lastIndex = formatMS.lastIndexOf(".")
        return if (lastIndex == -1) PLACEHOLDER else formatMS.substring(0, lastIndex)
    }

    /**
     * 格式化时间戳（使用线程本地 SimpleDateFormat）
     *
     * @param time 时间戳（毫秒）
     * @return 格式化后的时间字符串（yyyy-MM-dd HH:mm:ss.SSS），包含毫秒
     */
    fun formatTime(time: Long): String {
        // Zero and negative timestamps give the placeholder instead of a date at or before the
        // epoch.
        if (time <= 0) return PLACEHOLDER
        return THREAD_DATE_FORMAT.get()?.format(Date(time)) ?: PLACEHOLDER
    }

    // ==================== JSON 转换辅助函数 ====================

    /**
     * 将 Map 转换为 JSONObject（批量构建）
     *
     * @param map 字符串到字符串的映射
     * @return JSONObject 对象（空值返回空 JSON 对象）
     */
    fun mapToJson(map: Map<String, String?>?): JSONObject {
        val json = JSONObject()
        if (map == null) return json
        try {
            for ((key, value) in map) {
                // Null values are stored as "" so every key appears; a JSONException stops the
                // loop and keeps the entries already added.
                json.put(key, value ?: "")
            }
        } catch (e: JSONException) {
            // 忽略 JSON 构建异常
        }
        return json
    }

    /**
     * 将单个键值对转换为 JSONObject
     *
     * @param key   键
     * @param value 值（支持基本类型、字符串等 JSON 兼容类型）
     * @return JSONObject 对象
     */
    fun keyValueToJson(key: String, value: Any?): JSONObject {
        val json = JSONObject()
        // A null value yields an empty object, not one holding the key.
        if (value == null) return json
        try {
            json.put(key, value)
        } catch (e: JSONException) {
            // 忽略 JSON 构建异常
        }
        return json
    }

    // ==================== 异常处理工具 ====================

    /**
     * 将异常转换为字符串（包含完整堆栈追踪）
     *
     * @param tr 异常对象（可空）
     * @return 异常堆栈字符串，空异常返回空字符串
     * 特殊处理：对于 UnknownHostException，直接返回简化提示信息
     */
    fun throwableToString(tr: Throwable?): String {
        if (tr == null) return ""
        // UnknownHostException 时直接返回简化提示
        var cursor: Throwable? = tr
        // Walks the whole cause chain, so an UnknownHostException at any depth replaces the full
        // trace with this fixed marker.
        while (cursor != null) {
            if (cursor is UnknownHostException) {
                return "OSDK:UnknownHostException"
            }
            cursor = cursor.cause
        }
        // Otherwise printStackTrace writes the trace with its "Caused by" sections into the
        // StringWriter.
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        try {
            tr.printStackTrace(pw)
        } catch (ignored: Throwable) {
            // 忽略堆栈打印异常
        }
        // Flushes the PrintWriter before reading so buffered output reaches the StringWriter.
        pw.flush()
        return sw.toString()
    }

    /**
     * 将异常转换为 JSONArray（按行分割堆栈）
     *
     * @param throwable 异常对象
     * @return JSONArray 对象，每行一个元素，null 异常返回空数组
     */
    fun throwableToJsonArray(throwable: Throwable?): JSONArray {
        if (throwable == null) return JSONArray()
        // Tabs before stack frames become four spaces, and each line becomes one array element; an
        // UnknownHostException gives a single-element array.
        val stackTrace =
            throwableToString(throwable).replace("\t", "    ")
        return JSONArray(stackTrace.split("\n"))
    }

    // ==================== 文本格式化 ====================

    /**
     * 构建分块表示（内部辅助函数）
     */
    private fun buildSection(title: String, body: String): String {
        // Result is the header line, the body, then three newlines that separate this block from
        // the next.
        return StringBuilder()
            .append(String.format(HEADER_FORMAT, title))
            .append(body)
            .append(SECTION_SUFFIX)
            .toString()
    }

    /**
     * 格式化 JSON 数据为分块显示
     *
     * @param title 分块标题
     * @param json  JSON 对象
     * @return 格式化后的字符串，包含标题分隔符
     */
    fun formatJsonSection(title: String, json: JSONObject): String {
        val body = json.toString(BASE_INDENT_SPACES)
        // 处理JSON转义斜杠（toString()可能生成 \/，替换掉提高可读性）
        return buildSection(title, body.replace(ESCAPED_SLASH, SLASH))
    }

    // ==================== 加密算法 ====================

    /**
     * 将字节数组转换为十六进制字符串（内部辅助函数）
     *
     * @param data  字节数组
     * @param split 分隔符（如 ":"）
     * @return 十六进制字符串
     */
    private fun toHexString(data: ByteArray, split: String = ""): String {
        // Reserves two hex chars plus one separator per byte, e.g. 16 MD5 bytes with ":" need 48
        // chars.
        val sb = StringBuilder(data.size * (2 + split.length))
        for (b in data) {
            // 高 4 位 + 低 4 位，再拼接一个分隔符
            sb.append(HEX_CHARS[(b.toInt() shr 4) and NIBBLE_MASK])
            sb.append(HEX_CHARS[b.toInt() and NIBBLE_MASK])
            sb.append(split)
        }
        // 移除最后一个分隔符
        return if (sb.length > split.length) {
            sb.substring(0, sb.length - split.length)
        } else sb.toString()
    }

    /**
     * MD5 哈希（十六进制表示）
     *
     * @param data  字节数组
     * @param split 分隔符（如 ":"）
     * @return MD5 哈希的十六进制字符串
     */
    fun md5Hex(data: ByteArray, split: String = ""): String {
        // The reset clears any input left from earlier use; with no separator by default the
        // result is 32 hex chars.
        synchronized(getMd5Digest()) {
            getMd5Digest().reset()
            return toHexString(getMd5Digest().digest(data), split)
        }
    }

    /**
     * SHA-1 哈希（十六进制表示）
     *
     * @param data  字节数组
     * @param split 分隔符（如 ":"）
     * @return SHA-1 哈希的十六进制字符串
     */
    fun sha1Hex(data: ByteArray, split: String = ":"): String {
        // SHA-1 gives 20 bytes, so the default ":" separator yields 59 chars.
        synchronized(getSha1Digest()) {
            getSha1Digest().reset()
            return toHexString(getSha1Digest().digest(data), split)
        }
    }

    /**
     * SHA-256 哈希（十六进制表示）
     *
     * @param data  字节数组
     * @param split 分隔符（如 ":"）
     * @return SHA-256 哈希的十六进制字符串
     */
    fun sha256Hex(data: ByteArray, split: String = ":"): String {
        // SHA-256 gives 32 bytes, so the default ":" separator yields 95 chars.
        synchronized(getSha256Digest()) {
            getSha256Digest().reset()
            return toHexString(getSha256Digest().digest(data), split)
        }
    }

    /**
     * 检查字符串列表是否全部为数字
     *
     * @param stringList 字符串列表
     * @return 全部为数字返回 true，否则返回 false
     */
    fun areAllDigits(stringList: List<String>): Boolean {
        // An empty list counts as not all digits.
        if (stringList.isEmpty()) return false
        for (str in stringList) {
            if (!isDigits(str)) return false
        }
        return true
    }

    /**
     * 检查字符串是否全部为数字
     *
     * @param str 待检查字符串
     * @return 全部为数字返回 true，否则返回 false
     */
    fun isDigits(str: String): Boolean {
        // An empty string is rejected; Character.isDigit also accepts non-ASCII Unicode digits.
        if (str.isEmpty()) return false
        for (c in str.toCharArray()) {
            if (!Character.isDigit(c)) return false
        }
        return true
    }

    // ==================== JSON 格式化 ====================

    /**
     * 格式化 JSON 字符串
     *
     * @param str JSON 字符串
     * @return 格式化后的 JSON 字符串，解析失败返回原字符串
     */
    fun formatJsonString(str: String?): String {
        // Null gives "{}"; text that is not a JSON object, including a top-level array, comes back
        // unchanged, and slashes are left escaped here.
        if (str == null) return EMPTY_JSON
        return try {
            val json = JSONObject(str)
            json.toString(BASE_INDENT_SPACES)
        } catch (e: Exception) {
            str  // 解析失败返回原字符串
        }
    }

    /**
     * 获取模块名称
     *
     * @param compKey 模块 KEY
     * @return 模块名称，联盟模块返回带模式后缀的名称
     */
    fun getModuleName(compKey: String): String {
        // Keys not in the registry get the fallback name; for "union", a missing service or null
        // osdkType falls through to the "(未知)" suffix.
        var name = ModuleRegistry.moduleNames[compKey] ?: ModuleRegistry.UNKNOWN_MODULE
        // 联盟模块特殊处理：根据 OSDK Type 判断模式
        if (compKey == ModuleRegistry.ModuleKeys.UNION_MODULE) {
            val dataService = ServiceManager.getService(ICoreDataService::class.java)
            val osdkType = dataService?.osdkType ?: ""
            name += when (osdkType) {
                "Android_Merge" -> "(模式1)"
                "Android_GameId" -> "(模式2)"
                else -> "(未知)"
            }
        }
        return name
    }

    // ==================== 通用辅助函数 ====================

    /**
     * 解析 JSON 字符串（容错处理）
     *
     * @param str       JSON 字符串
     * @param configKey 配置键名（解析失败时作为默认键名）
     * @return JSONObject 对象，解析失败时返回包含原始字符串的 JSONObject
     */
    fun parseJson(str: String, configKey: String = "default"): JSONObject {
        // Text that is not a JSON object is wrapped under configKey, e.g. parseJson("abc", "k")
        // gives {"k":"abc"}.
        return try {
            JSONObject(str)
        } catch (e: Exception) {
            try {
                JSONObject().put(configKey, str)
            } catch (ignored: Exception) {
                JSONObject()
            }
        }
    }

    // ==================== JSON/Map 转换辅助函数 ====================

    /**
     * JSONObject 转格式化字符串
     *
     * @param json JSONObject
     * @return 格式化后的字符串，空对象返回"{}"
     */
    fun jsonToPrettyString(json: JSONObject?): String {
        if (json == null) return EMPTY_JSON
        // Same indentation and slash handling as formatJsonSection, without the header and
        // trailing newlines.
        return json.toString(BASE_INDENT_SPACES).replace(ESCAPED_SLASH, SLASH)
    }

    /**
     * JSONObject 转紧凑单行字符串
     *
     * @param json JSONObject
     * @return 紧凑格式的字符串，空对象返回空字符串
     * <p>
     * 错误处理：显式处理null输入，返回空字符串
     */
    fun jsonToCompactString(json: JSONObject?): String {
        if (json == null) return ""
        // Removes every brace, including those in nested objects and string values, so
        // {"a":{"b":1}} becomes "a":"b":1.
        return json.toString()
            .replace("{", "")
            .replace("}", "")
            .replace(ESCAPED_SLASH, SLASH)
    }
}
