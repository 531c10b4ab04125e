// Stand-in for the host SDK's switch-login callback.
package com.bytedance.ttgame.tob.optional.union.api.account

interface ISwitchCallback<T> {
    fun onSuccess(result: T?)
    fun onFailed(exception: T?)
    fun onLogout(result: T?)
}
