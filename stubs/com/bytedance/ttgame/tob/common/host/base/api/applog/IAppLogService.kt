/*
 * Stand-in for the host SDK's AppLog service: the analytics ids it was given and its upload
 * switches. AppLogService is the host's implementation; it keeps no queue, so flush sends nothing.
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

class AppLogService(
    private val appId: String?,
    private val iid: String?,
    private val did: String?
) : IAppLogService {
    var encryptAndCompress = true
        private set

    override fun getAppId(): String? = appId
    override fun getIid(): String? = iid
    override fun getDid(): String? = did
    override fun flush() {}
    override fun setEncryptAndCompress(enable: Boolean) {
        encryptAndCompress = enable
    }
}
