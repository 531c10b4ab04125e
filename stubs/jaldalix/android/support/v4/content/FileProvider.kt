/*
 * Stand-in for the support library's FileProvider: serves files of the app's cache and files
 * folders as content:// URIs under the authority it is declared with.
 */
package jaldalix.android.support.v4.content

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import java.io.File

/**
 * Maps app files and cache paths to URIs named by folder, without the library's paths XML.
 */
open class FileProvider : ContentProvider() {

    override fun onCreate(): Boolean = true

    private fun fileOf(uri: Uri): File {
        val context = context!!
        val root = if (uri.pathSegments.firstOrNull() == "files") context.filesDir else context.cacheDir
        val file = File(root, uri.pathSegments.drop(1).joinToString("/")).canonicalFile
        require(file.path.startsWith(root.canonicalPath)) { "outside the shared folders: $uri" }
        return file
    }

    /**
     * Ignores mode and always opens read-only; the library honours write modes.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.MODE_READ_ONLY)

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val file = fileOf(uri)
        return MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply {
            addRow(arrayOf<Any>(file.name, file.length()))
        }
    }

    /**
     * Fixed type, unlike the library, which derives it from the file extension.
     */
    override fun getType(uri: Uri): String = "application/octet-stream"
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        @JvmStatic
        fun getUriForFile(context: Context, authority: String, file: File): Uri {
            val path = file.canonicalPath
            val files = context.filesDir.canonicalPath
            val cache = context.cacheDir.canonicalPath
            val (root, base) = when {
                path.startsWith(files) -> "files" to files
                path.startsWith(cache) -> "cache" to cache
                else -> throw IllegalArgumentException("not in a shared folder: $file")
            }
            return Uri.Builder().scheme("content").authority(authority)
                .appendPath(root).appendEncodedPath(path.substring(base.length).trimStart('/')).build()
        }
    }
}
