/*
 * Stand-in for the support library's @StringRes annotation; documentation only.
 */
package jaldalix.android.support.annotation

@Retention(AnnotationRetention.SOURCE)
annotation class StringRes
