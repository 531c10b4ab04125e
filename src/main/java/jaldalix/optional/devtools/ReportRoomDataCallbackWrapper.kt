/*
 * Wraps a room-status report callback, reporting success with only the method key and failure with
 * its code and message, then passing the same values on.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.teamplay.api.callback.IReportRoomDataCallback

internal class ReportRoomDataCallbackWrapper(private val target: IReportRoomDataCallback) :
    IReportRoomDataCallback {
    override fun onReportRoomSuccess() {
        DevMethodReporter.reportInvokeResult("ITeamPlayService.reportGameRoomStatus")
        target.onReportRoomSuccess()
    }

    /**
     * Reporting comes first, so it happens even if the caller's callback then throws.
     */
    override fun onReportRoomFail(code: Int, msg: String?) {
        DevMethodReporter.reportInvokeResult("ITeamPlayService.reportGameRoomStatus", code, msg ?: "unknown")
        target.onReportRoomFail(code, msg)
    }

}
