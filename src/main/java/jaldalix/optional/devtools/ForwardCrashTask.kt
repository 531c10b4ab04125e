/*
 * Passes the original thread and throwable to the earlier default handler, and does nothing if
 * none was recorded.
 */
package jaldalix.optional.devtools

/**
 * Forwards the crash to the previously installed default exception handler.
 */
internal class ForwardCrashTask(
    private val thread: Thread,
    private val throwable: Throwable
) : Runnable {
    override fun run() {
        CrashHandler.defaultHandler?.uncaughtException(thread, throwable)
    }
}
