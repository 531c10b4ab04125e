/* Stand-in for the host SDK's Douyin authorization callback. */
package com.bytedance.ttgame.tob.optional.aweme.api.callback

import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse

interface AwemeAuthCallback {
    fun onResponse(authResponse: AuthResponse?)
}
