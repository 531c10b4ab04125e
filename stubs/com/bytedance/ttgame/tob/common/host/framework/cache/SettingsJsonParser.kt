/*
 * Stand-in for the host framework's settings cache: the SDK's server settings JSON, from which a
 * key's value is parsed into a class with gson.
 */
package com.bytedance.ttgame.tob.common.host.framework.cache

import com.google.gson.Gson
import org.json.JSONObject

object SettingsJsonParser {

    /** The settings JSON the host last received; null until it has some. */
    @JvmStatic
    var settings: JSONObject? = null

    @JvmStatic
    fun parse(cls: Class<*>, key: String): Any? {
        val value = settings?.optJSONObject(key) ?: return null
        return Gson().fromJson(value.toString(), cls)
    }
}
