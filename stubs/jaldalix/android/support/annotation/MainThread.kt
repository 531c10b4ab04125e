/*
 * Stand-in for the support library's @MainThread annotation; documentation only.
 */
package jaldalix.android.support.annotation

@Retention(AnnotationRetention.SOURCE)
annotation class MainThread
