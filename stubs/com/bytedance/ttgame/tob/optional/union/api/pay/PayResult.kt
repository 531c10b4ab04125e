// Stand-in for the host SDK's pay result bean.
package com.bytedance.ttgame.tob.optional.union.api.pay

open class PayResult {
    var sdkCode: Int = 0
    var sdkMessage: String? = null
}
