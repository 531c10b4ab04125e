/* Stand-in for the host SDK's init result callback. */
package com.bytedance.ttgame.tob.common.host.api.callback

interface InitCallback {
    fun onSuccess()
    fun onFailed(errorCode: Int, errorMessage: String?)
}
