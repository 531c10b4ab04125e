/*
 * Passes a long-pressed crash to CrashController.copyItem and returns true, consuming the
 * press. A null row returns false.
 */
package jaldalix.optional.devtools

class CrashItemLongClickListener : ItemLongClickListener<CrashInfo> {
    override fun onItemLongClick(position:Int, crashInfo:CrashInfo?):Boolean {
        if (crashInfo != null) {
            CrashController.copyItem(crashInfo)
            return true
        }
        return false
    }
}
