/*
 * Stand-in for the host SDK's IDevToolsService: what the SDK asks of the dev-tools plug-in.
 */
package com.bytedance.ttgame.tob.optional.devtools.api

import com.bytedance.ttgame.tob.framework.service.annotation.IService

interface IDevToolsService : IService {
    fun appLogEncryptEnable(): Boolean
    fun postCustomError(customError: CustomErrorInfo)
}
