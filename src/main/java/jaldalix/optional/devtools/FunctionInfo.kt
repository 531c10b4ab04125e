/*
 * Holds one devtools log entry for a single function invocation and turns it into display text.
 * The constructor and every setter are private, so a record is filled only through the nested
 * InvokeRecordBuilder: the status is set first, and the chained with* calls fill the remaining
 * fields. The derived properties format the time, module, status and method for the log UI, and
 * statusColorRes picks a colour by status. toString lays out toJson() as a section titled by
 * fullMethodName.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import android.support.annotation.ColorRes
import org.json.JSONException
import org.json.JSONObject

/**
 * function 方法调用日志
 */
class FunctionInfo private constructor() {

    /** 发生时间戳 */
    var happenTime: Long = 0L
        /**
         * Kotlin lets a nested class reach private members of its outer class, which is how
         * InvokeRecordBuilder assigns these fields.
         */
        private set

    /** 模块 key */
    var compKey: String = ""
        private set

    /** 排序用的模块 key，格式为 "{sortIndex}{compKey}"（{sortIndex} 为两位数字的下标，未识别的为 99） */
    var sortedCompKey: String = ""
        private set

    /** 模块展示名 */
    var compValue: String = ""
        private set

    /** 方法调用状态，决定日志颜色 */
    var status: InvokeStatus = InvokeStatus.STATUS_INVOKE_UNKNOWN
        private set

    /** 服务名 */
    var service: String = ""
        private set

    /** 方法标识 */
    var method: String = ""
        private set

    /** 方法名称 */
    var methodName: String = ""
        private set

    /** 是否必要 */
    var necessary: Boolean = true
        private set

    /** 错误码，0 表示无错误 */
    var errorCode: Int = NO_ERROR_CODE
        private set

    /** 错误信息 */
    var errorMsg: String = ""
        private set

    /** 解决方案 */
    var solution: String = ""
        private set

    /** 扩展信息。为空时 toJson() 输出 ModuleRegistry.emptyJson */
    var extraInfo: JSONObject? = null
        private set

    /** reference 标记 */
    @get:JvmName("isReference")
    var reference: Boolean = true
        /**
         * The JvmName makes Java callers see isReference() rather than getReference(); the same
         * applies to isReception below.
         */
        private set

    /** reception 标记 */
    @get:JvmName("isReception")
    var reception: Boolean = true
        private set

    val happenDate: String
        get() = DevDebugUtils.formatTime(happenTime)

    /** 另一种格式的发生时间，用于日志展示 */
    val happenTimeText: String
        get() = DevDebugUtils.formatTimeWithoutMillis(happenTime)

    /** 模块的展示文本 */
    val compDisplay: String
        get() = "$compValue($compKey)"

    /** 状态展示文本 */
    val statusText: String
        get() = status.label

    /** 完整方法名。 */
    val fullMethodName: String
        get() = "${service}.${method}  $methodName"

    /** 调用方法，格式为 "service.method" */
    val serviceMethod: String
        get() = "${service}.${method}"

    /** 日志颜色 - 状态 */
    @ColorRes
    fun statusColorRes(): Int {
        // This when is an expression over the enum, so it must list every entry; adding an
        // InvokeStatus entry needs a new branch here. The colour ids are looked up by resource
        // name at runtime through DynamicR.
        return when (status) {
            InvokeStatus.STATUS_INVOKE_UNKNOWN -> DynamicR.getResId("osdk_color_devtools_function_unknown", "color")
            InvokeStatus.STATUS_INVOKE_SUCCESS -> DynamicR.getResId("osdk_color_devtools_function_success", "color")
            InvokeStatus.STATUS_INVOKE_FAIL -> DynamicR.getResId("osdk_color_devtools_function_fail", "color")
            InvokeStatus.STATUS_INVOKE_WARN -> DynamicR.getResId("osdk_color_devtools_function_warn", "color")
        }
    }

    // ==================== 格式化输出 ====================

    private fun toJson(): JSONObject {
        // Writes only the fields listed below, so sortedCompKey, reference and reception do not
        // appear in this output.
        return JSONObject().apply {
            // If any put throws, the remaining puts are skipped and the partly filled object is
            // still returned.
            try {
                put(KEY_HAPPEN_TIME, happenDate)
                put(KEY_SERVICE, service)
                put(KEY_METHOD, method)
                put(KEY_METHOD_NAME, methodName)
                put(KEY_STATUS, status.label)
                put(KEY_COMP_KEY, compKey)
                put(KEY_COMP_VALUE, compValue)
                put(KEY_NECESSARY, necessary)
                put(KEY_ERROR_CODE, errorCode)
                put(KEY_ERROR_MSG, errorMsg)
                put(KEY_SOLUTION, solution)
                // A null extraInfo does not drop the key; ModuleRegistry.emptyJson is written in
                // its place.
                put(KEY_EXTRA_INFO, extraInfo ?: ModuleRegistry.emptyJson)
            } catch (ignored: JSONException) {
            }
        }
    }

    /**
     * For service "a", method "b" and methodName "c", the section title is "a.b  c", with two
     * spaces before the name.
     */
    override fun toString(): String = DevDebugUtils.formatJsonSection(fullMethodName, toJson())

    /**
     * 方法调用状态名
     * 用于日志标签颜色（状态映射）
     */
    enum class InvokeStatus(val label: String) {
        STATUS_INVOKE_UNKNOWN("未知"),
        STATUS_INVOKE_SUCCESS("成功"),
        STATUS_INVOKE_FAIL("失败"),
        STATUS_INVOKE_WARN("建议")
        ;

        companion object {
            /**
             * Matches on the display label, not the enum name: "成功" gives STATUS_INVOKE_SUCCESS,
             * while "STATUS_INVOKE_SUCCESS" matches no label and falls back to
             * STATUS_INVOKE_UNKNOWN.
             */
            fun fromLabel(value: String): InvokeStatus {
                InvokeStatus.values().forEach { status ->
                    if (status.label == value) {
                        return status
                    }
                }
                return STATUS_INVOKE_UNKNOWN
            }
        }
    }

    /**
     * 日志构建器
     */
    class InvokeRecordBuilder(functionStatus: InvokeStatus) {
        /**
         * One record is created per builder; each with* call mutates it and returns the builder
         * for chaining. build() hands out this same instance, so with* calls made after build()
         * change a record that was already returned.
         */
        private val record = FunctionInfo().apply {
            status = functionStatus
        }

        fun withHappenTime(happenTime: Long) = apply {
            record.happenTime = happenTime
        }

        fun withComp(compKey: String, compValue: String) = apply {
            record.compKey = compKey
            // The sort prefix is the position of compKey in ModuleRegistry.moduleKeys.
            val index = ModuleRegistry.moduleKeys.indexOf(compKey)
            val sortedIndex = if (index != -1) index else UNSORTED_PREFIX
            // The index is zero-padded to two digits. A key at index 3 gives "03" plus the key,
            // and an unknown key gives "99" plus the key, so unknown modules sort after the listed
            // ones.
            record.sortedCompKey = "${String.format("%02d", sortedIndex)}$compKey"
            record.compValue = compValue
        }

        fun withService(service: String, method: String, methodName: String, necessary: Boolean) = apply {
            record.service = service
            record.method = method
            record.methodName = methodName
            record.necessary = necessary
        }

        /**
         * extraInfo may be null; toJson then substitutes ModuleRegistry.emptyJson.
         */
        fun withError(errorCode: Int, errorMsg: String, solution: String, extraInfo: JSONObject?) = apply {
            record.errorCode = errorCode
            record.errorMsg = errorMsg
            record.solution = solution
            record.extraInfo = extraInfo
        }

        fun withFlags(reference: Boolean, reception: Boolean) = apply {
            record.reference = reference
            record.reception = reception
        }

        fun build() = record

        companion object {
            // 未识别 compKey 排序占位的下标
            private const val UNSORTED_PREFIX = 99
        }
    }

    companion object {
        /** 无错误码 0 表示无错误 */
        const val NO_ERROR_CODE = 0

        const val MAX_DURATION_MS = 20_000

        // 使用下划线命名法

        const val KEY_HAPPEN_TIME = "happen_time"
        /**
         * These are the JSON field names that toJson writes, all in snake_case.
         */
        const val KEY_COMP_KEY = "comp_key"
        const val KEY_COMP_KEY_SORTED = "comp_key_sorted"
        const val KEY_COMP_VALUE = "comp_value"
        const val KEY_STATUS = "status"
        const val KEY_SERVICE = "service"
        const val KEY_METHOD = "method"
        const val KEY_METHOD_NAME = "method_name"
        const val KEY_NECESSARY = "necessary"
        const val KEY_ERROR_CODE = "error_code"
        const val KEY_ERROR_MSG = "error_msg"
        const val KEY_SOLUTION = "solution"
        const val KEY_EXTRA_INFO = "extra_info"
        const val KEY_REFERENCE = "reference"
        const val KEY_RECEPTION = "reception"
    }
}
