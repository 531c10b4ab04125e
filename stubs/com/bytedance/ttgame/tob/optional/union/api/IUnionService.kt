// Stand-in for the host SDK's union (account/pay) service interface. The project reaches it
// through a reflective proxy; only login, which callers use, is declared. UnionService is the
// host's implementation: it does not rebuild the account login, it answers through the callback.
package com.bytedance.ttgame.tob.optional.union.api

import android.app.Activity
import com.bytedance.ttgame.tob.framework.service.annotation.IService
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult

interface IUnionService : IService {
    fun login(activity: Activity, callback: IAccountCallback<UserInfoResult>)
}

class UnionService : IUnionService {
    /** Answers a failure when the activity is already finishing, otherwise a logged-in user. */
    override fun login(activity: Activity, callback: IAccountCallback<UserInfoResult>) {
        val result = UserInfoResult()
        if (activity.isFinishing) {
            result.code = -1
            result.message = "activity is finishing"
            callback.onFailed(result)
        } else {
            callback.onSuccess(result)
        }
    }
}
