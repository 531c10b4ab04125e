// Stand-in for the host SDK's pay request bean.
package com.bytedance.ttgame.tob.optional.union.api.pay

open class PayInfo {
    var sdkParam: String? = null
}
