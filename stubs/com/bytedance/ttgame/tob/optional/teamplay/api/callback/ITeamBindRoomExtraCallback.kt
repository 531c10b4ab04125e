/* Stand-in for the host SDK's team-play bound room extra callback. */
package com.bytedance.ttgame.tob.optional.teamplay.api.callback

interface ITeamBindRoomExtraCallback {
    fun onGetTeamBindRoomExtra(roomExtra: String?)
    fun onFail(code: Int, message: String?)
}
