/* Stand-in for the host SDK's Douyin authorization response bean. */
package com.bytedance.ttgame.tob.optional.aweme.api.responce

open class AuthResponse {
    var errorCode: Int = 0
    var errorMsg: String? = null
}
