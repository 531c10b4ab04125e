/*
 * Stand-in for the support library's @ColorRes annotation; documentation only.
 */
package jaldalix.android.support.annotation

@Retention(AnnotationRetention.SOURCE)
annotation class ColorRes
