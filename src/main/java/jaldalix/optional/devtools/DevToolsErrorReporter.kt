/*
 * Turns error reports from several sources into ErrorInfo records and queues each one for storage
 * in ErrorInfoManager. Each public report method fixes the ErrorType and forwards its arguments to
 * dispatchError. dispatchError builds the record with one shared builder chain on the caller's
 * thread, then hands only the storing step to DevExecutors.workBackground. Custom errors do not
 * come through a public method: they arrive through a DevToolsApi subscription. That subscription
 * exists only after register has been called.
 */
package jaldalix.optional.devtools

import android.content.Context
import com.bytedance.ttgame.tob.optional.devtools.api.CustomErrorInfo

/**
 * 负责收集各种报错信息
 */
object DevToolsErrorReporter : ContextAware {
    override fun init(context: Context?) {
        // 自定义错误
        DevToolsApi.subscribe("osdk_custom_error_to_devtools") {
            // Payloads on this topic that are not CustomErrorInfo are dropped without any report.
            if (it is CustomErrorInfo) {
                reportCustomError(it)
            }
        }
    }

    /**
     * 报告配置项检测产生的错误
     */
    fun reportSettingsError(
        happenTime: Long,
        errorMsg: String,
        solution: String,
        reference: Boolean = true,
        reception: Boolean = true
    ) {
        // Settings errors carry no error code, so dispatchError fills in DEFAULT_ERROR_CODE (-1),
        // and the record starts unread.
        dispatchError(
            happenTime = happenTime,
            errorType = ErrorInfo.ErrorType.ERROR_SETTINGS,
            errorMsg = errorMsg,
            solution = solution,
            reference = reference,
            reception = reception
        )
    }

    /**
     * 报告功能检测产生的错误
     */
    fun reportFunctionError(
        happenTime: Long,
        errorCode: Int,
        errorMsg: String,
        solution: String,
        reference: Boolean,
        reception: Boolean
    ) {
        // Unlike the other report methods, reference and reception have no defaults here, so every
        // caller must pass both.
        dispatchError(
            happenTime = happenTime,
            errorType = ErrorInfo.ErrorType.ERROR_FUNCTION,
            errorCode = errorCode,
            errorMsg = errorMsg,
            solution = solution,
            reference = reference,
            reception = reception
        )
    }

    /**
     * 报告网络请求产生的错误
     */
    fun reportNetworkError(
        happenTime: Long,
        errorCode: Int,
        errorMsg: String,
        solution: String,
        throwable: Throwable?,
        reference: Boolean = true,
        reception: Boolean = true
    ) {
        // Network errors are the only kind always stored already marked as read, because hasRead
        // is forced to true here.
        dispatchError(
            happenTime = happenTime,
            hasRead = true,
            errorType = ErrorInfo.ErrorType.ERROR_NETWORK,
            errorCode = errorCode,
            errorMsg = errorMsg,
            solution = solution,
            throwable = throwable,
            reference = reference,
            reception = reception
        )
    }

    /**
     * 报告 CRASH 产生的错误
     */
    fun reportCrash(
        happenTime: Long,
        hasRead: Boolean,
        errorMsg: String,
        solution: String,
        throwable: Throwable?,
        reference: Boolean = true,
        reception: Boolean = true
    ) {
        // Crash reporters choose the read state themselves, while the error code falls back to -1.
        dispatchError(
            happenTime = happenTime,
            hasRead = hasRead,
            errorType = ErrorInfo.ErrorType.ERROR_CRASH,
            errorMsg = errorMsg,
            solution = solution,
            throwable = throwable,
            reference = reference,
            reception = reception
        )
    }

    /**
     * 报告日志信息产生的错误
     */
    fun reportLog(
        happenTime: Long,
        errorMsg: String,
        solution: String,
        throwable: Throwable?,
        reference: Boolean = true,
        reception: Boolean = true
    ) {
        // Log entries are stored unread, with error code -1.
        dispatchError(
            happenTime = happenTime,
            errorType = ErrorInfo.ErrorType.ERROR_LOG,
            errorMsg = errorMsg,
            solution = solution,
            throwable = throwable,
            reference = reference,
            reception = reception
        )
    }

    /**
     * 报告自定义错误
     */
    private fun reportCustomError(customError: CustomErrorInfo) {
        // Every field except hasRead is copied from the subscriber payload, so custom errors
        // always start unread.
        dispatchError(
            happenTime = customError.happenTime,
            errorType = ErrorInfo.ErrorType.ERROR_CUSTOM,
            errorCode = customError.errorCode,
            errorMsg = customError.errorMsg,
            solution = customError.solution,
            throwable = customError.throwable,
            reference = customError.isReference,
            reception = customError.isReception
        )
    }

    /**
     * Single funnel for all report paths; its defaults give unread, code -1 and no throwable
     * unless a caller overrides them.
     */
    private fun dispatchError(
        happenTime: Long,
        hasRead: Boolean = false,
        errorType: ErrorInfo.ErrorType,
        errorCode: Int = ErrorInfo.DEFAULT_ERROR_CODE,
        errorMsg: String,
        solution: String,
        throwable: Throwable? = null,
        reference: Boolean,
        reception: Boolean
    ) {
        // The Builder stamps the current time in its init, but setHappenTime always overwrites it,
        // so the caller's happenTime is what gets stored (a passed 0 stays 0).
        val errorInfo = ErrorInfo.Builder(errorType)
            .setHappenTime(happenTime)
            .setHasRead(hasRead)
            .setError(errorCode, errorMsg)
            .setSolution(solution)
            .setThrowable(throwable)
            .setReferenceReception(reference, reception)
            .build()
        DevExecutors.getWorkBackground().execute(ReportTask(errorInfo))
    }

    /**
     * Wraps one finished ErrorInfo so that the ErrorInfoManager insert runs on the background
     * executor instead of on the reporting thread.
     */
    private class ReportTask(private val errorInfo: ErrorInfo) : Runnable {
        override fun run() {
            ErrorInfoManager.addError(errorInfo)
        }
    }
}
