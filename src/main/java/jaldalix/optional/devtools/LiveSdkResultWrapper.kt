/*
 * Decorates the caller's init callback. It reports success, or failure with code -1 and the
 * exception message (or "unknown"), to DevMethodReporter. It then forwards the same outcome to the
 * wrapped callback.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.livesdk.api.LiveSdkResult

internal class LiveSdkResultWrapper(private val targetLiveSdkResult: LiveSdkResult<Unit>) : LiveSdkResult<Unit> {

    fun notifyInitSuccess(result: Unit) {
        DevMethodReporter.reportInvokeResult("LiveSdkService.initLiveSdkService")
        targetLiveSdkResult.onSuccess(result)
    }

    override fun onSuccess(result: Unit) {
        notifyInitSuccess(result)
    }

    override fun onFailed(e: Throwable) {
        DevMethodReporter.reportInvokeResult(
            "LiveSdkService.initLiveSdkService",
            -1,
            e.message ?: "unknown",
        )
        // Forwarding happens after reporting, so an exception thrown by the reporter skips the
        // caller's callback.
        targetLiveSdkResult.onFailed(e)
    }
}
