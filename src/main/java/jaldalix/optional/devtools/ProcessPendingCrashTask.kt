/*
 * Runs on the disk executor. It gives a crash saved by the uncaught-exception handler the category
 * and solution from buildReason, files it in the crash list and then removes it from the
 * last-crash folder. Then it uploads every CrashInfo in the list.
 */
package jaldalix.optional.devtools

/**
 * Background task that moves the last recorded crash into the crash list and passes all stored crashes on.
 */
internal class ProcessPendingCrashTask : Runnable {
    override fun run() {
        val crashInfo =
            DevToolsFileManager.readObject(DevToolsFileManager.createFile(CrashHandler.LAST_CRASH_DIR, "crash_info")) as? CrashInfo
        if (crashInfo != null) {
            val pair = CrashHandler.buildReason(crashInfo)
            crashInfo.category = pair.first
            crashInfo.solution = pair.second
            // The last-crash folder is cleared once the crash is saved in the list, so a later run
            // does not move the same crash again, and a failed save leaves it for the next run.
            if (DevToolsFileManager.saveObject(CrashHandler.CRASH_LIST_DIR, CrashHandler.crashDirName(crashInfo), crashInfo)) {
                DevToolsFileManager.clearDir(CrashHandler.LAST_CRASH_DIR)
            }
        }

        val crashList = DevToolsFileManager.loadObjects(CrashHandler.CRASH_LIST_DIR)
            .filterIsInstance<CrashInfo>()

        CrashController.addAll(
            crashList
        )
    }
}
