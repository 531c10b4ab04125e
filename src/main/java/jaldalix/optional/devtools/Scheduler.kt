/*
 * Runs only the latest block on the main thread after a fixed delay: with a 500 ms delay, blocks
 * scheduled at 0 and 100 ms leave only the second, run at 600 ms.
 */
package jaldalix.optional.devtools

import android.os.Handler
import android.os.Looper

internal class Scheduler(private val delayMillis: Long) {

    private val handler = Handler(Looper.getMainLooper())

    // Drops anything still pending, then runs the block on the main thread after the delay.
    fun schedule(runnable: () -> Unit) {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(BlockRunnable(runnable), delayMillis)
    }
}
