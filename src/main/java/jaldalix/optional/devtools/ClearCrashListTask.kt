/*
 * Empties the stored crash list; clearCrashList runs it on the disk executor.
 */
package jaldalix.optional.devtools

internal class ClearCrashListTask : Runnable {
    override fun run() {
        DevToolsFileManager.clearDir(CrashHandler.CRASH_LIST_DIR)
    }
}
