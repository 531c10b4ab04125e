/* Stand-in for the host SDK's screen-record error: a code, a sub code and a readable message. */
package com.bytedance.ttgame.tob.optional.screenrecord.api

open class RecordException(val code: Int, val subCode: Int, message: String?) : Exception(message) {
    fun formatMessage(): String = "$message(code=$code, subCode=$subCode)"
}
