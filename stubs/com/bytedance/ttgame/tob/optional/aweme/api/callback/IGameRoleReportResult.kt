/* Stand-in for the host SDK's game role report callback. */
package com.bytedance.ttgame.tob.optional.aweme.api.callback

interface IGameRoleReportResult {
    fun onSuccess()
    fun onFailed(errorCode: Int, errorMsg: String)
}
