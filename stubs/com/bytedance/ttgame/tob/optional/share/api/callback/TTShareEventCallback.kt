/* Stand-in for the host SDK's share result callback. */
package com.bytedance.ttgame.tob.optional.share.api.callback

import com.bytedance.ttgame.tob.optional.share.api.TTShareResult

interface TTShareEventCallback {
    fun onShareResultEvent(shareResult: TTShareResult?)
}
