/*
 * Starts a HandlerThread named with the crash tag and returns a Handler on its looper;
 * CrashHandler uses it as the lazy initializer for its handler.
 */
package jaldalix.optional.devtools

import android.os.Handler
import android.os.HandlerThread

/**
 * Creates the background handler used by the crash capacity.
 */
internal class HandlerFactory : () -> Handler {
    override fun invoke(): Handler {
        val thread = HandlerThread(CrashHandler.TAG)
        thread.start()
        return Handler(thread.looper)
    }
}
