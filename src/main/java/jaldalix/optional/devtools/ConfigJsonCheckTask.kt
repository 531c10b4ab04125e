/*
 * A Runnable whose run calls ConfigJsonCheck.onApplicationCreate, so the event subscription is
 * registered on the background executor that createPage uses.
 */
package jaldalix.optional.devtools

internal object ConfigJsonCheckTask : Runnable {

    override fun run() {
        ConfigJsonCheck.onApplicationCreate()
    }
}
