// Stand-in for the host SDK's union (account/pay) service interface. The project reaches it
// through a reflective proxy; only login, which callers use, is declared.
package com.bytedance.ttgame.tob.optional.union.api

import android.app.Activity
import com.bytedance.ttgame.tob.framework.service.annotation.IService
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult

interface IUnionService : IService {
    fun login(activity: Activity, callback: IAccountCallback<UserInfoResult>)
}
