/*
 * Small JSON helpers: toJsonObject parses a string leniently (text that is not a JSON object is
 * kept under the "default" key), and defaultJson gives the empty object written in place of null.
 */
package jaldalix.optional.devtools

import org.json.JSONObject

object JsonUtils {
    fun String.toJsonObject(): JSONObject = DevDebugUtils.parseJson(this)

    fun defaultJson(): JSONObject = JSONObject()
}
