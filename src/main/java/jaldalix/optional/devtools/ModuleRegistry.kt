/*
 * Holds fixed module lookup data shared process-wide: display names keyed by the ModuleKeys
 * constants, the key list derived from that map, a fallback name and a limit constant. As a Kotlin
 * object it is initialized once, on first access.
 */
package jaldalix.optional.devtools

import org.json.JSONObject

/**
 * Registry of SDK modules used by the application.
 *
 * This class manages the mapping between module keys and their
 * human-readable names for display purposes.
 */
object ModuleRegistry {
    /**
     * Shared empty JSON object, written or shown in place of a missing one.
     */
    val emptyJson: JSONObject = JSONObject()

    /**
     * Mapping of module keys to their human-readable names.
     */
    val moduleNames: Map<String, String> = mapOf(
        ModuleKeys.COMMON_MODULE to "基础模块",
        ModuleKeys.UNION_MODULE to "流水分账",
        ModuleKeys.CPS_MODULE to "流水分账(模式3)",
        ModuleKeys.AD_MODULE to "广告模块",
        ModuleKeys.SHARE_MODULE to "分享能力",
        ModuleKeys.LIVESDK_MODULE to "看播能力",
        ModuleKeys.CLOUDGAME_MODULE to "云游戏(玩同款)",
        ModuleKeys.TEAMPLAY_MODULE to "一键上车",
        ModuleKeys.SCREENRECORD_MODULE to "录制能力",
        ModuleKeys.AWEME_MODULE to "抖音授权"
    )

    /**
     * List of all module keys.
     */
    val moduleKeys: List<String> = moduleNames.keys.toList()

    /**
     * Default name for unknown modules.
     */
    const val UNKNOWN_MODULE = "未定义模块"

    /**
     * Constant keys for SDK modules.
     */
    object ModuleKeys {
        /**
         * These values are compared directly with component names elsewhere, so changing one
         * changes those checks. The order here matches moduleNames, whose keys, in declaration
         * order, make up moduleKeys.
         */
        const val COMMON_MODULE = "common"
        /**
         * SdkVersionCheckPage treats union and cps as the two components its package-name check
         * looks for, and either one satisfies it.
         */
        const val UNION_MODULE = "union"
        const val CPS_MODULE = "cps"
        const val AD_MODULE = "ad"
        const val SHARE_MODULE = "share"
        const val LIVESDK_MODULE = "livesdk"
        const val CLOUDGAME_MODULE = "cloudgame"
        const val TEAMPLAY_MODULE = "teamplay"
        const val SCREENRECORD_MODULE = "screenrecord"
        const val AWEME_MODULE = "aweme"
    }

    object LimitConfig {
        const val LIMIT = 4
    }
}
