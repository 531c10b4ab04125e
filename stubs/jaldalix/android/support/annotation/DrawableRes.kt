/*
 * Stand-in for the support library's @DrawableRes annotation; documentation only.
 */
package jaldalix.android.support.annotation

@Retention(AnnotationRetention.SOURCE)
annotation class DrawableRes
