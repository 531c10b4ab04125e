/* Stand-in for the host SDK's live-SDK result callback. */
package com.bytedance.ttgame.tob.optional.livesdk.api

interface LiveSdkResult<T> {
    fun onSuccess(result: T)
    fun onFailed(e: Throwable)
}
