/*
 * A component that CapacityRegistry starts with the (possibly null) context DevToolsService got.
 */
package jaldalix.optional.devtools

import android.content.Context

interface ContextAware {
    fun init(context: Context?)
}
