/*
 * Dialog callback for one crash's detail. Copy passes the held crash to CrashController.copyItem,
 * and close clears the crash flag through CrashHandler.setHappenedCrash.
 */
package jaldalix.optional.devtools

class CrashActionListener(private val crashInfo:CrashInfo) : DetailDialog.DetailDialogListener {

    override fun onCopy() {
        CrashController.copyItem(crashInfo)
    }

    override fun onClose() {
        CrashHandler.setHappenedCrash(false)
    }
}
