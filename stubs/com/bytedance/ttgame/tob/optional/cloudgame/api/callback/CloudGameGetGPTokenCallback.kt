// Stand-in for the host SDK's cloud-game GP token callback.
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback

interface CloudGameGetGPTokenCallback {
    fun onSuccess(cloudGameToken: String?, extra: MutableMap<String, Any>?)
    fun onFailed(errorCode: Int, errorMsg: String?)
}
