// Stand-in for the host SDK's cloud-game token callback.
package com.bytedance.ttgame.tob.optional.union.api.account

interface ICloudGameTokenCallback {
    fun onSuccess(cloudGameToken: String?)
    fun onFailed(errorCode: Int, errorMsg: String?)
}
