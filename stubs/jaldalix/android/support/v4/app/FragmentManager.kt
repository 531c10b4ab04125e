/*
 * Stand-in for the support library's FragmentManager, handing each call to the platform's
 * android.app.FragmentManager.
 */
@file:Suppress("DEPRECATION")

package jaldalix.android.support.v4.app

class FragmentManager(private val platform: android.app.FragmentManager) {

    val backStackEntryCount: Int
        get() = platform.backStackEntryCount

    fun beginTransaction(): FragmentTransaction = FragmentTransaction(platform.beginTransaction())

    fun executePendingTransactions(): Boolean = platform.executePendingTransactions()

    fun popBackStack() = platform.popBackStack()

    fun findFragmentByTag(tag: String?): Fragment? = platform.findFragmentByTag(tag) as? Fragment

    class FragmentTransaction(private val platform: android.app.FragmentTransaction) {
        fun replace(containerViewId: Int, fragment: Fragment): FragmentTransaction {
            platform.replace(containerViewId, fragment)
            return this
        }

        fun commitAllowingStateLoss(): Int = platform.commitAllowingStateLoss()
    }
}
