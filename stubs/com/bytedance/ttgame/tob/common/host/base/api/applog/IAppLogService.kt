/*
 * Stand-in for the host SDK's AppLog service: the analytics ids it was given and its upload
 * switches.
 */
package com.bytedance.ttgame.tob.common.host.base.api.applog

import com.bytedance.ttgame.tob.framework.service.annotation.IService

interface IAppLogService : IService {
    fun getAppId(): String?
    fun getIid(): String?
    fun getDid(): String?
    fun flush()
    fun setEncryptAndCompress(enable: Boolean)
}
