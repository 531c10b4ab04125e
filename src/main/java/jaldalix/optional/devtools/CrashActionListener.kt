/*
 * Dialog callback for one crash's detail. Copy passes the held crash to
 * CrashController.handleCrash, and close calls closeDetail with no crash.
 */
package jaldalix.optional.devtools

class CrashActionListener(crashInfo:CrashInfo) : DetailDialog.DetailDialogListener {
    private val crashInfo:CrashInfo

    init {
        this.crashInfo = crashInfo
    }

    override fun onCopy() {
        CrashController.copyItem(crashInfo)
    }

    override fun onClose() {
        CrashHandler.setHappenedCrash(false)
    }
}
