// Stand-in for the host SDK's cloud-game service interface. The project reaches it through a
// reflective proxy; only sendMessage, which callers use, is declared.
package com.bytedance.ttgame.tob.optional.cloudgame.api.service

import com.bytedance.ttgame.tob.framework.service.annotation.IService
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.MessageCallback

interface ICloudGameService : IService {
    fun sendMessage(message: String, callback: MessageCallback)
}
