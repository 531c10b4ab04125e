/*
 * Holds one reported error and renders it for display. The constructor is private, so a record can
 * only be filled through the nested Builder. After build, every field except hasRead has a private
 * setter. The formatting helpers delegate to DevDebugUtils, and toString wraps the JSON form in a
 * section headed by the type label.
 */
package jaldalix.optional.devtools

import org.json.JSONException
import org.json.JSONObject

/**
 * 抽风信息
 */
class ErrorInfo private constructor() {
    /** 发生时间 */
    var happenTime: Long = 0L
        /**
         * Only the Builder can change this after construction.
         */
        private set

    /** 是否已读 */
    var hasRead: Boolean = false

    /** 错误类型 */
    var errorType: ErrorType = ErrorType.ERROR_ALL
        private set
    var errorCode: Int = DEFAULT_ERROR_CODE
        private set
    var errorMsg: String = ""
        private set

    /** 解决方案 */
    var solution: String = ""
        private set

    /** 异常堆栈 */
    var throwable: Throwable? = null
        private set

    /**
     * These JvmName annotations make Java callers see isReference() and isReception() instead of
     * getReference() and getReception().
     */
    @get:JvmName("isReference")
    var reference: Boolean = true
        private set

    @get:JvmName("isReception")
    var reception: Boolean = true
        private set

    fun formatHappenTime(): String {
        return DevDebugUtils.formatTime(happenTime)
    }

    fun getErrorTypeName(): String {
        return errorType.label
    }

    fun formatThrowable(): String {
        return DevDebugUtils.throwableToString(throwable)
    }

    /**
     * The result is two lines: a code prefix line holding errorCode (for example -1), then the raw
     * message on the next line.
     */
    fun describe(): String {
        return "错误码：$errorCode\n$errorMsg"
    }

    /**
     * reference and reception are left out of the JSON. Newlines in the message become " -- " so
     * that "a\nb" is stored as "a -- b". On a JSONException, the keys put so far are still
     * returned.
     */
    private fun toJson(): JSONObject {
        val json = JSONObject()
        try {
            json.put(KEY_HAPPEN_TIME, formatHappenTime())
            json.put(KEY_HAS_READ, hasRead)
            json.put(KEY_ERROR_TYPE, getErrorTypeName())
            json.put(KEY_ERROR_CODE, errorCode)
            json.put(KEY_ERROR_MSG, errorMsg.replace("\n", " -- "))
            json.put(KEY_SOLUTION, solution)
            json.put(KEY_THROWABLE, DevDebugUtils.throwableToJsonArray(throwable))
        } catch (e: JSONException) {
            //Ignore
        }
        return json
    }

    override fun toString(): String {
        return DevDebugUtils.formatJsonSection(getErrorTypeName(), toJson())
    }

    /**
     * A fresh instance defaults to ERROR_ALL, but none of the reporter's dispatch paths passes it.
     */
    enum class ErrorType(val label: String) {
        /** 全部错误 */
        ERROR_ALL("全部错误"),

        /** 配置检测错误 */
        ERROR_SETTINGS("配置检测错误"),

        /** 功能检测错误 */
        ERROR_FUNCTION("功能检测错误"),

        /** 网络请求错误 */
        ERROR_NETWORK("网络请求错误"),

        /** CRASH 错误 */
        ERROR_CRASH("CRASH 错误"),

        /** 日志信息错误 */
        ERROR_LOG("日志信息错误"),

        /** 自定义类型错误 */
        ERROR_CUSTOM("自定义错误")
    }

    /**
     * The Builder writes straight into one instance, and build returns that same object. Setter
     * calls made after build therefore change the record already handed out, so use one Builder
     * per error.
     */
    class Builder(errorType: ErrorType) {
        private val info = ErrorInfo()

        init {
            info.errorType = errorType
            // This is the fallback timestamp if setHappenTime is never called.
            info.happenTime = System.currentTimeMillis()
        }

        fun setHappenTime(happenTime: Long): Builder {
            info.happenTime = happenTime
            return this
        }

        fun setHasRead(hasRead: Boolean): Builder {
            info.hasRead = hasRead
            return this
        }

        /**
         * The code and message are always set together, so there is no way to set a message
         * without also supplying a code.
         */
        fun setError(errorCode: Int, errorMsg: String): Builder {
            info.errorCode = errorCode
            info.errorMsg = errorMsg
            return this
        }

        fun setSolution(solution: String): Builder {
            info.solution = solution
            return this
        }

        fun setThrowable(throwable: Throwable?): Builder {
            info.throwable = throwable
            return this
        }

        fun setReferenceReception(reference: Boolean, reception: Boolean): Builder {
            info.reference = reference
            info.reception = reception
            return this
        }

        fun build(): ErrorInfo {
            return info
        }
    }

    companion object {
        /**
         * A value of -1 marks a record that has no specific error code.
         */
        const val DEFAULT_ERROR_CODE = -1
        /**
         * These keys are the names toJson writes. The time under this key is the formatted string,
         * not the raw millisecond value.
         */
        const val KEY_HAPPEN_TIME = "happen_time"
        const val KEY_HAS_READ = "has_read"
        const val KEY_ERROR_TYPE = "error_type"
        const val KEY_ERROR_CODE = "error_code"
        const val KEY_ERROR_MSG = "error_msg"
        const val KEY_SOLUTION = "solution"
        const val KEY_THROWABLE = "throwable"
    }
}
