/*
 * Immutable row data: a label key and its JSON value, with display flags.
 */
package jaldalix.optional.devtools

import org.json.JSONObject

data class BaseDetailItem(
    val key: String,
    val value: JSONObject,
    val singleJson: Boolean = false,
    val defaultShow: Boolean = false
)
