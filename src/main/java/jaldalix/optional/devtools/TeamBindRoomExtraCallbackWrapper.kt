/*
 * Wraps a bound-room extra callback so each outcome is reported under the getBindGameRoomExtra key
 * before the caller's callback runs with the unchanged arguments.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.teamplay.api.callback.ITeamBindRoomExtraCallback

internal class TeamBindRoomExtraCallbackWrapper(private val target: ITeamBindRoomExtraCallback) :
    ITeamBindRoomExtraCallback {
    override fun onGetTeamBindRoomExtra(roomExtra: String?) {
        DevMethodReporter.reportInvokeResult("ITeamPlayService.getBindGameRoomExtra")
        target.onGetTeamBindRoomExtra(roomExtra)
    }

    override fun onFail(code: Int, message: String?) {
        // A null message is reported as "unknown", while the caller's callback still receives
        // null.
        DevMethodReporter.reportInvokeResult("ITeamPlayService.getBindGameRoomExtra", code, message ?: "unknown")
        target.onFail(code, message)
    }

}
