// Stand-in for the host SDK's cloud-game pay callback.
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback

import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayResult

interface CloudGamePayCallback {
    fun onResult(result: CloudGamePayResult?)
}
