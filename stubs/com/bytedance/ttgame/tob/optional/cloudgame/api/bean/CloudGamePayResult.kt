// Stand-in for the host SDK's cloud-game pay result bean.
package com.bytedance.ttgame.tob.optional.cloudgame.api.bean

open class CloudGamePayResult {
    var sdkCode: Int = 0
    var sdkMessage: String? = null
}
