/*
 * Debounces a search on the main thread: post runs the given task after delayMillis, and a task
 * posted meanwhile replaces the pending one, so only the last of a burst of changes runs.
 */
package jaldalix.optional.devtools

import android.os.Handler
import android.os.Looper

class TextSearchHandler(private val delayMillis: Long) {

    private val handler = Handler(Looper.getMainLooper())

    private var pending: Runnable? = null

    fun post(task: () -> Unit) {
        pending?.let { handler.removeCallbacks(it) }
        val runnable = Runnable { task() }
        pending = runnable
        handler.postDelayed(runnable, delayMillis)
    }
}
