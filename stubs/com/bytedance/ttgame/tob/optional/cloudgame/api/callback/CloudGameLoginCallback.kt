// Stand-in for the host SDK's cloud-game login/logout callback.
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback

import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameLoginData

interface CloudGameLoginCallback {
    fun onResult(code: Int, msg: String?, data: CloudGameLoginData?)
}
