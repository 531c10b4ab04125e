/*
 * Holds dev-tools settings parsed by SettingsJsonParser under the key "dev_tools_config"; load
 * falls back to a default instance when parsing gives null, so it never returns null.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser
import com.google.gson.annotations.SerializedName

/**
 * 调试工具配置
 */
class DevToolsConfig {

    companion object {

        private const val CONFIG_KEY = "dev_tools_config"

        fun load(): DevToolsConfig {
            var config = SettingsJsonParser.parse(DevToolsConfig::class.java, CONFIG_KEY) as DevToolsConfig?
            if (config == null) {
                config = DevToolsConfig()
            }
            return config
        }

    }

    /**
     * Read from the JSON key "reception_enable"; a new instance starts with true.
     */
    @SerializedName("reception_enable")
    private var receptionEnabled: Boolean = true

    fun getReceptionEnabled(): Boolean {
        return receptionEnabled
    }

    fun setReceptionEnabled(receptionEnabled: Boolean) {
        this.receptionEnabled = receptionEnabled
    }

}
