// Stand-in for the host SDK's cloud-game send-message callback.
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback

interface MessageCallback {
    fun onSuccess()
    fun onFail(code: Int, errorMsg: String?)
}
