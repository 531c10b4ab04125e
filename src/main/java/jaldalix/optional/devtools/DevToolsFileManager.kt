/*
 * Stores and reads Java-serialized objects and plain files under one subdirectory of the app's
 * internal files directory, and inspects the installed APK. Every path-based method starts from
 * getBaseDir, which needs the context from DevToolsApi.getContext; without a context or files
 * directory they return null, false or an empty list, or do nothing. saveObject writes through
 * createFile, which makes parent directories as needed, and loadObjects reads back through
 * getOrCreateDir and readObject, so one directory serves as a collection of saved objects.
 * listSoAbis scans the APK's zip entries on the executor from DevExecutors.getDiskIO and hands the
 * result to its callback.
 */
package jaldalix.optional.devtools

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.zip.ZipFile

/**
 * 本地文件管理器
 */
object DevToolsFileManager {

    /**
     * Subdirectory that getBaseDir appends to context.filesDir; everything this object creates or
     * deletes lives under it.
     */
    private const val dirName = "osdk_devtools"
    const val fileProviderSuffix = ".osdkdevtools.fileprovider"

    /**
     * 创建单个文件
     * @param path 文件夹路径
     * @param fileName 文件名
     * @return 创建的文件
     */
    fun createFile(path: String, fileName: String): File? {
        val baseDir = getBaseDir() ?: return null
        // The path is joined as a string, so separators inside path or fileName become nested
        // folders, e.g. path "logs" and fileName "a.bin" give
        // "<filesDir>/osdk_devtools/logs/a.bin", and parentFile is the "logs" folder.
        val dir = baseDir + File.separator + path + File.separator + fileName
        val file = File(dir)
        val parentDir = file.parentFile ?: return null
        if (!parentDir.exists()) {
            // Only reached when the parent is missing, so a false result here means the folders
            // could not be made.
            if (!parentDir.mkdirs()) {
                return null
            }
        }
        return try {
            val result = file.createNewFile()
            // createNewFile returns false when the file already exists; that case is accepted and
            // the existing file is returned, so saveObject overwrites it, and null comes back only
            // if the file is neither created nor present.
            if (!result && !file.exists()) {
                return null
            }
            file
        } catch (e: IOException) {
            null
        }
    }

    /**
     * 获取/创建文件夹
     * @param path 文件夹路径
     * @return 文件夹
     */
    private fun getOrCreateDir(path: String): File? {
        // Unlike createFile, the whole path is treated as a folder, so loadObjects on a new path
        // creates an empty folder and returns an empty list.
        val baseDir = getBaseDir() ?: return null
        val dir = baseDir + File.separator + path
        val file = File(dir)
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return null
            }
        }
        return file
    }

    /**
     * 清除文件或文件夹
     * @param path 文件/文件夹路径
     */
    fun clearDir(
        path: String
    ) {
        val baseDir = getBaseDir() ?: return
        // With an empty path this names the base folder itself, since java.io.File drops the
        // trailing separator, so everything this object stored is deleted.
        val dir = baseDir + File.separator + path
        deleteRecursively(File(dir))
    }

    /**
     * 存储object
     * @param path 文件夹路径
     * @param fileName 文件名
     * @param ser object
     * @return 存储结果
     */
    fun saveObject(
        path: String,
        fileName: String,
        ser: Serializable
    ): Boolean {
        var result = false
        // The file is created before writing, so if writing fails the file stays behind, empty or
        // partial; readObject then returns null for it and loadObjects skips it.
        val file = createFile(path, fileName) ?: return false
        var fos: FileOutputStream? = null
        var oos: ObjectOutputStream? = null
        try {
            fos = FileOutputStream(file)
            oos = ObjectOutputStream(fos)
            // A non-serializable object in the graph throws NotSerializableException, which is an
            // IOException, so the method returns false instead of throwing.
            oos.writeObject(ser)
            oos.flush()
            fos.flush()
            result = true
        } catch (e: IOException) {
        } finally {
            // The object stream is closed before the file stream it wraps.
            oos.closeSafely()
            fos.closeSafely()
        }
        return result
    }

    /**
     * 获取指定文件夹中保存的所有object
     * @param path 文件夹路径
     * @return object集合
     */
    fun loadObjects(
        path: String
    ): List<Serializable> {
        val fileList = ArrayList<Serializable>()
        val file = getOrCreateDir(path) ?: return fileList
        // listFiles gives no guaranteed order, so the returned list follows no fixed order.
        val files = file.listFiles() ?: return fileList
        for (f in files) {
            // Subfolders and files that fail to deserialize give null and are left out.
            val ser = readObject(f) ?: continue
            fileList.add(ser)
        }
        return fileList
    }

    /**
     * 读取文件中的object
     * @param file 指定文件
     * @return object
     */
    fun readObject(
        file: File?
    ): Serializable? {
        if (file == null || !file.exists() || file.isDirectory) {
            return null
        }
        var fis: FileInputStream? = null
        var ois: ObjectInputStream? = null
        var obj: Serializable? = null
        try {
            fis = FileInputStream(file)
            ois = ObjectInputStream(fis)
            // Any failure, such as an empty file (EOFException), a class that cannot be found or a
            // corrupt stream, is caught below and leaves obj null.
            obj = ois.readObject() as Serializable
        } catch (e: Exception) {
        } finally {
            ois.closeSafely()
            fis.closeSafely()
        }
        return obj
    }

    /**
     * 获取当前应用的apk文件
     */
    fun getApkFile(): File? {
        val context = DevToolsApi.getContext() ?: return null
        val path = context.applicationInfo?.sourceDir ?: return null
        return File(path)
    }

    /**
     * 列举apk中的so文件夹
     */
    fun listSoAbis(
        callback: (List<String>) -> Unit
    ) {
        // The callback runs on the executor's thread, not the caller's, and is never called when
        // the context, applicationInfo or sourceDir is missing.
        DevExecutors.getDiskIO().execute {
            val context = DevToolsApi.getContext() ?: return@execute
            val app = context.applicationInfo ?: return@execute
            val path = app.sourceDir ?: return@execute
            val set = LinkedHashSet<String>()
            // A ZipFile open error is not caught here; it surfaces on the executor and the
            // callback is not called.
            ZipFile(path).use { zipFile ->
                val entries = zipFile.entries()
                for (entry in entries) {
                    if (entry.name.startsWith("lib/")) {
                        // "lib/arm64-v8a/libfoo.so" splits into ["lib", "arm64-v8a",
                        // "libfoo.so"] and adds "arm64-v8a"; the LinkedHashSet keeps each folder
                        // once, in first-seen order.
                        val segments = entry.name.split("/")
                        if (segments.size >= 2) {
                            set.add(segments[1])
                        }
                    }
                }
            }
            callback.invoke(set.toList())
        }
    }

    /**
     * Children are deleted before their parent because File.delete fails on a non-empty folder;
     * every delete result is ignored, and a missing file is a no-op.
     */
    private fun deleteRecursively(file: File) {
        if (file.isDirectory) {
            file.listFiles()?.let { subFiles ->
                if (subFiles.isNotEmpty()) {
                    for (f in subFiles) {
                        deleteRecursively(f)
                    }
                }
            }
            file.delete()
        } else {
            file.delete()
        }
    }

    /**
     * Only builds the path string; the folder itself is created by createFile or getOrCreateDir.
     */
    private fun getBaseDir(): String? {
        val context = DevToolsApi.getContext() ?: return null
        val systemPath = context.filesDir?.absolutePath ?: return null
        return systemPath + File.separator + dirName
    }


}
