// Stand-in for the host SDK's account (login/logout) callback.
package com.bytedance.ttgame.tob.optional.union.api.account

interface IAccountCallback<T> {
    fun onSuccess(result: T?)
    fun onFailed(exception: T?)
}
