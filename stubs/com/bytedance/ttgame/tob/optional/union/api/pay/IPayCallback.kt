// Stand-in for the host SDK's pay callback.
package com.bytedance.ttgame.tob.optional.union.api.pay

interface IPayCallback<T> {
    fun onSuccess(result: T?)
    fun onFailed(exception: T?)
}
