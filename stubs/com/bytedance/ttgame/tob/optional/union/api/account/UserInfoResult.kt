// Stand-in for the host SDK's login/user-info result bean.
package com.bytedance.ttgame.tob.optional.union.api.account

open class UserInfoResult {
    var code: Int = 0
    var message: String? = null
}
