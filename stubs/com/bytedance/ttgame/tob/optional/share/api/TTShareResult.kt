/* Stand-in for the host SDK's share result bean. */
package com.bytedance.ttgame.tob.optional.share.api

open class TTShareResult {
    var errorCode: Int = 0
    var subErrorCode: Int = 0
    var errorMsg: String? = null
}
