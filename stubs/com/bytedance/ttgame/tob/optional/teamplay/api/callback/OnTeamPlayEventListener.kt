/* Stand-in for the host SDK's team-play event listener. */
package com.bytedance.ttgame.tob.optional.teamplay.api.callback

interface OnTeamPlayEventListener {
    fun onRequestCreateRoom()
    fun onRequestJoinRoom(type: String?, roomExtra: String?)
    fun onError(code: Int, errorMsg: String?)
}
