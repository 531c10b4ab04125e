/* Stand-in for the host SDK's team-play room report callback. */
package com.bytedance.ttgame.tob.optional.teamplay.api.callback

interface IReportRoomDataCallback {
    fun onReportRoomSuccess()
    fun onReportRoomFail(code: Int, msg: String?)
}
