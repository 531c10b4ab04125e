/*
 * Stand-in for the host SDK's core data service: the SDK's config, versions and run-time state.
 */
package com.bytedance.ttgame.tob.common.host.base.api.core

import android.util.Pair
import com.bytedance.ttgame.tob.framework.service.annotation.IService
import org.json.JSONObject

interface ICoreDataService : IService {
    val isRunningCloud: Boolean
    val isCloudTest: Boolean
    val packageChannel: String
    val osdkType: String
    fun getConfig(): CommonConfig?
    fun getHostVersion(): Pair<String, Int>
    fun sendLog(event: String, params: JSONObject?)
    fun getAllPluginVersion(): Map<String, String>?
    fun getInstallRandomId(): Long
}

/**
 * The host's core data: the config read from the game's assets/config.json, and the SDK version;
 * logs it sends go to [sentLogs].
 */
class CoreDataService(
    private val config: CommonConfig?,
    private val hostVersion: Pair<String, Int>,
    override val packageChannel: String = "",
) : ICoreDataService {
    override val isRunningCloud = false
    override val isCloudTest = false
    override val osdkType: String get() = config?.osdkType ?: ""
    val sentLogs = mutableListOf<Pair<String, JSONObject?>>()
    private val installRandomId = java.util.Random().nextLong() and Long.MAX_VALUE

    override fun getConfig() = config
    override fun getHostVersion() = hostVersion
    override fun sendLog(event: String, params: JSONObject?) {
        sentLogs.add(Pair(event, params))
    }
    override fun getAllPluginVersion(): Map<String, String>? = null
    override fun getInstallRandomId() = installRandomId
}
