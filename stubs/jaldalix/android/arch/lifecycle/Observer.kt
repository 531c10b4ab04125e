/*
 * Stand-in for the architecture components' Observer: told each new value of a LiveData.
 */
package jaldalix.android.arch.lifecycle

fun interface Observer<T> {
    fun onChanged(t: T?)
}
