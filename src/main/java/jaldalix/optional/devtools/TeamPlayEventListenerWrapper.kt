/*
 * Wraps the team-play event listener; both room requests pass straight through, and only onError
 * is reported, under the startTeamPlay key.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.teamplay.api.callback.OnTeamPlayEventListener

internal class TeamPlayEventListenerWrapper(private val target: OnTeamPlayEventListener) :
    OnTeamPlayEventListener {
    override fun onRequestCreateRoom() {
        target.onRequestCreateRoom()
    }

    override fun onRequestJoinRoom(type: String?, roomExtra: String?) {
        target.onRequestJoinRoom(type, roomExtra)
    }

    override fun onError(code: Int, errorMsg: String?) {
        // A null errorMsg is reported as "unknown" but forwarded to the caller's listener as null.
        DevMethodReporter.reportInvokeResult("ITeamPlayService.startTeamPlay", code, errorMsg ?: "unknown")
        target.onError(code, errorMsg)
    }
}
