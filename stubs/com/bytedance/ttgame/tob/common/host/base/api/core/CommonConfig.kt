/*
 * Stand-in for the host SDK's CommonConfig: the game's config.json as the SDK parsed it.
 */
package com.bytedance.ttgame.tob.common.host.base.api.core

import org.json.JSONObject

class CommonConfig(json: JSONObject) {
    val appId: String = json.optString("app_id")
    val screenOrientation: String = json.optString("screen_orientation")
    val unionMode: Int = json.optInt("union_mode", 100)
    val osdkType: String = json.optString("osdk_type")
    val osdkPkgType: Int = json.optInt("osdk_pkg_type")
    val clientKey: Any? = json.opt("client_key")
    val debugMode: Boolean = json.optBoolean("debug_mode")
}
