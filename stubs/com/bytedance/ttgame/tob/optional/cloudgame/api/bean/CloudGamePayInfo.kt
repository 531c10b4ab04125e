// Stand-in for the host SDK's cloud-game pay request bean.
package com.bytedance.ttgame.tob.optional.cloudgame.api.bean

open class CloudGamePayInfo {
    var sdkParam: String? = null
    var amountInCent: Int = 0
}
