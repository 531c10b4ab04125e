/*
 * Swaps the fragment shown in one container of a FragmentManager. replaceFragment pops every back
 * stack entry, commits a replace with commitAllowingStateLoss, then executes pending transactions
 * so the change is applied before it returns. Any exception is printed and swallowed, and a null
 * manager makes both methods do nothing.
 */
package jaldalix.optional.devtools

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

class FragmentReplacer(
    private val fragmentManager: FragmentManager?,
    private val containerId: Int
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun replaceFragment(fragment: Fragment) {
        if (PatchProxy.proxy(
                arrayOf<Any>(fragment),
                this,
                changeQuickRedirect,
                false,
                "111ef5ea5d5bc3310cf8c584b1e13387"
            ) != null
        ) {
            return
        }
        if (fragmentManager != null) {
            try {
                clearBackStack()
                fragmentManager.beginTransaction()
                    .replace(containerId, fragment)
                    .commitAllowingStateLoss()
                fragmentManager.executePendingTransactions()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun clearBackStack() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                "340faed459ed91e467401d88f40afd53"
            ) != null
        ) {
            return
        }

        if (fragmentManager != null) {
            // 清空回退栈
            for (i in 0..<fragmentManager.backStackEntryCount) {
                fragmentManager.popBackStack()
            }
        }
    }
}
