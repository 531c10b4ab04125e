/*
 * Dialog callback for one crash's detail. Copy passes the held crash to
 * CrashController.handleCrash, and close calls closeDetail with no crash.
 */
package jaldalix.optional.devtools

class CrashActionListener(crashInfo:CrashInfo) : Dialogs.DialogCallback {
    private val crashInfo:CrashInfo

    init {
        this.crashInfo = crashInfo
    }

    override fun onCopy() {
        CrashController.handleCrash(crashInfo)
    }

    override fun onClose() {
        CrashController.closeDetail()
    }
}
