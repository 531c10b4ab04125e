/*
 * On the prepare-success event, queues crash processing on the disk executor, then tries to open
 * the crash panel.
 */
package jaldalix.optional.devtools

/**
 * Event listener triggered when the SDK finishes preparing.
 */
internal class PrepareSuccessListener : (Any) -> Unit {
    override fun invoke(it: Any) {
        CrashHandler.processPendingCrashes()
        CrashHandler.launchCrashFragment()
    }
}
