// Stand-in for the host SDK's generic cloud-game result callback.
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback

interface CloudGameCallback<T> {
    fun onSuccess(result: T)
    fun onFail(code: Int, msg: String)
}
