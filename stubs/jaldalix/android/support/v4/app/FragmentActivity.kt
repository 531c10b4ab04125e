/*
 * Stand-in for the support library's FragmentActivity: an Activity whose supportFragmentManager
 * runs the platform's fragment manager.
 */
package jaldalix.android.support.v4.app

import android.app.Activity

open class FragmentActivity : Activity() {

    @Suppress("DEPRECATION")
    val supportFragmentManager: FragmentManager by lazy { FragmentManager(fragmentManager) }
}
