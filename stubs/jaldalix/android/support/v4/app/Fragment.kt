/*
 * Stand-in for the support library's Fragment, on top of the platform's android.app.Fragment.
 */
package jaldalix.android.support.v4.app

@Suppress("DEPRECATION")
open class Fragment : android.app.Fragment()
