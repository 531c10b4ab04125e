/* Stand-in for the host SDK's screen-record result callback. */
package com.bytedance.ttgame.tob.optional.screenrecord.api

interface RecordCallback<T> {
    fun onResult(result: T?, throwable: RecordException?)
}
