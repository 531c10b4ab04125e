/*
 * Writes a list to a file on the disk-IO executor and then opens the system share chooser for it.
 * exportAndShare shows a loading dialog and queues an ExportTask; the task clears the directory,
 * creates the file, writes each item's toString, and posts FailureNotifier or SuccessNotifier to
 * the main-thread executor. Both notifiers dismiss the dialog before calling the listener. After a
 * successful write the share intent carries a FileProvider content URI on API 24 and up and a file
 * URI below that.
 */
package jaldalix.optional.devtools

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.annotation.MainThread
import jaldalix.android.support.v4.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter

object ExportHelper {

    interface ExportListener {
        @MainThread
        fun onSuccess()

        @MainThread
        fun onFailure()
    }

    /**
     * Returns at once; the result reaches the listener later on the main thread. The contents of
     * dir are cleared first, so earlier exports there are not kept.
     */
    fun <T> exportAndShare(
        dir: String,
        fileName: String,
        dataList: List<T>,
        listener: ExportListener? = null,
        loadingText: String = "",
        shareText: String = "分享"
    ) {
        val loading = LoadingDialog.showLoading(loadingText)
        DevExecutors.getDiskIO().execute(
            ExportTask(dir, fileName, listener, loading, dataList, shareText)
        )
    }

    /**
     * Called from ExportTask on the disk-IO thread; nothing happens when there is no top context.
     */
    private fun shareFile(file: File?, title: CharSequence = "分享") {
        if (file == null) {
            return
        }
        val context: Context? = DevToolsApi.getTopContext()
        if (context != null) {
            val uri: Uri? = toUri(context, file)
            val shareIntent = Intent(Intent.ACTION_SEND)
            // Lets the app picked in the chooser read the content URI served by the FileProvider.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            shareIntent.setType("*/*")
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            context.startActivity(Intent.createChooser(shareIntent, title))
        }
    }

    private fun toUri(context: Context, file: File): Uri {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(
                context, context.packageName + ".osdkdevtools.fileprovider", file
            )
        } else {
            return Uri.fromFile(file)
        }
    }

    private class ExportTask(
        private val dir: String, private val fileName: String, private val listener: ExportListener?,
        private val loading: LoadingDialog?,
        private val dataList: List<*>, private val shareText: String
    ) : Runnable {

        override fun run() {
            // Runs before createFile, so clearing dir cannot remove the file this export is about
            // to write.
            DevToolsFileManager.clearDir(dir)
            val file: File? = DevToolsFileManager.createFile(dir, fileName)
            if (file == null) {
                notifyFailure(listener, loading)
                return
            }
            var fos: FileOutputStream? = null
            var osw: OutputStreamWriter? = null
            // Becomes true only after every item is written and flushed; it alone decides whether
            // success is reported and the file is shared.
            var isWriteSuccess: Boolean = false
            try {
                fos = FileOutputStream(file)
                osw = OutputStreamWriter(fos)
                // Items are written back to back with no separator, in the default charset that
                // OutputStreamWriter uses when none is given.
                for (item in dataList) {
                    osw.write(item.toString())
                }
                osw.flush()
                isWriteSuccess = true
            } catch (e: Exception) {
                // On a write error the listener gets one failure and nothing is shared; any partly
                // written file stays in dir.
                notifyFailure(listener, loading)
            } finally {
                // The writer is closed before the stream it wraps.
                osw.closeSafely()
                fos.closeSafely()
            }
            // Success is posted to the main thread before sharing starts, so dismissing the dialog
            // and opening the chooser happen on different threads.
            if (isWriteSuccess) {
                notifySuccess(listener, loading)
                shareFile(file, shareText)
            }
        }
    }

    private class FailureNotifier(
        private val loading: LoadingDialog?,
        private val listener: ExportListener?
    ) : Runnable {

        override fun run() {
            loading?.dismiss()
            listener?.onFailure()
        }
    }

    private class SuccessNotifier(
        private val loading: LoadingDialog?,
        private val listener: ExportListener?
    ) : Runnable {

        override fun run() {
            loading?.dismiss()
            listener?.onSuccess()
        }
    }

    private fun notifyFailure(listener: ExportListener?, loading: LoadingDialog?) {
        DevExecutors.getMainThreadExecutor().execute(
            FailureNotifier(loading, listener)
        )
    }

    private fun notifySuccess(listener: ExportListener?, loading: LoadingDialog?) {
        DevExecutors.getMainThreadExecutor().execute(
            SuccessNotifier(loading, listener)
        )
    }
}
