/*
 * Opens a URL in whatever app handles ACTION_VIEW, using DevToolsApi's top context; an empty URL
 * or a missing context does nothing.
 */
package jaldalix.optional.devtools

import android.app.Activity
import android.content.Intent
import android.net.Uri

object UrlOpener {

    fun openUrl(url: String) {
        if (url.isEmpty()) return
        val context = DevToolsApi.getTopContext() ?: return
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            if (context !is Activity) {
                // Starting an activity from a non-Activity context requires a new task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }.also { context.startActivity(it) }
    }
}
