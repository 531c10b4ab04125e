// Stand-in for the host SDK's cloud-game service interface. The project reaches it through a
// reflective proxy; only sendMessage, which callers use, is declared. CloudGameService is the
// host's implementation: it does not rebuild the cloud channel, it answers through the callback.
package com.bytedance.ttgame.tob.optional.cloudgame.api.service

import com.bytedance.ttgame.tob.framework.service.annotation.IService
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.MessageCallback

interface ICloudGameService : IService {
    fun sendMessage(message: String, callback: MessageCallback)
}

class CloudGameService : ICloudGameService {
    /** An empty message is refused; any other is taken as sent. */
    override fun sendMessage(message: String, callback: MessageCallback) {
        if (message.isEmpty()) {
            callback.onFail(-1, "message is empty")
        } else {
            callback.onSuccess()
        }
    }
}
