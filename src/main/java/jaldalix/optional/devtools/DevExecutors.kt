/*
 * Holds process-wide executors created once with the object: a single-thread disk executor that
 * runs tasks one at a time in submission order, two-thread pools for network and background work,
 * and a main-thread executor backed by a Handler on the main Looper.
 */
package jaldalix.optional.devtools

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

object DevExecutors {
    private val DISK_IO_EXECUTOR = Executors.newSingleThreadExecutor()
    private val NETWORK_IO_EXECUTOR = Executors.newFixedThreadPool(2)
    private val WORK_BACKGROUND_EXECUTOR = Executors.newFixedThreadPool(2)
    private val MAIN_THREAD_EXECUTOR = MainThreadExecutor()

    fun getDiskIO(): Executor {
        return DISK_IO_EXECUTOR
    }

    fun getNetworkIO(): Executor {
        return NETWORK_IO_EXECUTOR
    }

    fun getWorkBackground(): Executor {
        return WORK_BACKGROUND_EXECUTOR
    }

    fun getMainThreadExecutor(): Executor {
        return MAIN_THREAD_EXECUTOR
    }

    private class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())
        /**
         * post only queues the command, so execute returns at once and the command runs later on
         * the main thread, even when called from that thread.
         */
        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }
}
