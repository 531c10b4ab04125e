/*
 * Collects device, storage, package, component-version, signing and analytics identifiers for a
 * developer tools view. Most values are read on demand from the Context that DevToolsApi supplies
 * and from the package manager. Most getters fall back to an empty string, zero or "-- / --" when
 * the context, package info or parsing is unavailable. Plugin names and component versions are
 * parsed once from manifest meta-data keys with fixed prefixes and then cached behind synchronized
 * methods. Full signature details are computed on the disk I/O executor by verifying the APK file
 * and are returned through a callback, while isSignatureValid only hashes the first signer.
 */
package jaldalix.optional.devtools

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.format.Formatter
import android.util.DisplayMetrics
import android.view.WindowManager

import com.apm.applog.AppLog
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService
import com.bytedance.ttgame.tob.common.host.delegate.api.HostService
import com.bytedance.ttgame.tob.common.host.framework.util.HashUtil
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.android.apksig.ApkVerifier

import java.nio.charset.Charset
import java.security.cert.Certificate

import org.json.JSONObject

object AppInfoUtils {
    private val TAG = "AppInfoUtils"
    const val ABI_ARM64_V8A = "arm64-v8a"
    const val ABI_ARMEABI_V7A = "armeabi-v7a"
    const val ABI_ARMEABI = "armeabi"
    const val ABI_X86_64 = "x86_64"
    const val ABI_X86 = "x86"

    /**
     * Component keys in meta-data start with this prefix. OPTIONAL_VERSION_PREFIX starts with the
     * same text followed by "optional_", so optional keys match both prefixes.
     */
    private const val VERSION_PREFIX =
        "com.bytedance.ttgame.tob.artifact_version.jaldalix_"

    private const val COMMON_HOST = "common_host"

    private const val COMMON_NON_PLUGIN = "common_non_plugin"

    private const val OPTIONAL_VERSION_PREFIX =
        "com.bytedance.ttgame.tob.artifact_version.jaldalix_optional_"

    /**
     * Matched as a suffix of declared permission names; getPangolinAuthority strips it to leave
     * the authority part.
     */
    const val PANGOLIN_PERMISSION_SUFFIX = ".openadsdk.permission.TT_PANGOLIN"


    private const val EXPECTED_SIGNATURE_HASH = "9A18DE4D886014875A57BE5D76C7FBBE"

    const val SCHEME_V1 = "V1"
    const val SCHEME_V2 = "V2"
    const val SCHEME_V3 = "V3"

    val brand: String
        get() = Build.BRAND

    val model: String
        get() = Build.MODEL

    val osVersion: String
        get() = "${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})"

    val sdkVersion: String
        get() = Build.VERSION.SDK_INT.toString()

    /**
     * Width comes from getMetrics and height from getRealMetrics, so the two sides can come from
     * different metric sources, for example "1080 x 2400". Either side is 0 when the context or
     * window manager is missing.
     */
    val screenResolution: String
        get() = "${screenWidth} x ${screenHeight}"

    val externalStorageUsage: String
        get() {
            // StatFs can throw for an unavailable path, so any exception produces the same
            // placeholder as a null size.
            return try {
                val available = externalFreeSpace
                val total = externalTotalSpace
                if (available != null && total != null) {
                    "$available / $total"
                } else {
                    "-- / --"
                }
            } catch (e: Exception) {
                "-- / --"
            }
        }

    val dataStorageUsage: String
        get() {
            return try {
                val available = dataFreeSpace
                val total = dataTotalSpace
                if (available != null && total != null) {
                    "$available / $total"
                } else {
                    "-- / --"
                }
            } catch (e: Exception) {
                "-- / --"
            }
        }

    val packageName: String
        get() = DevToolsApi.getContext()?.packageName ?: ""

    val appName: String
        get() {
            return try {
                val packageInfo = getPackageInfo(0)
                // A labelRes of 0 means there is no string resource, so the plain
                // nonLocalizedLabel is used instead.
                val labelRes = packageInfo?.applicationInfo?.labelRes
                if (labelRes != null && labelRes != 0) {
                    DevResources.getString(labelRes, "")
                } else {
                    packageInfo?.applicationInfo?.nonLocalizedLabel?.toString() ?: ""
                }
            } catch (e: Exception) {
                ""
            }
        }

    private val screenWidth: Int
        get() {
            return DevToolsApi.getContext()?.let {
                // If the window manager is null, getMetrics is never called and the default
                // metrics give a width of 0.
                val metrics = DisplayMetrics()
                (it.getSystemService(Context.WINDOW_SERVICE) as WindowManager?)
                    ?.defaultDisplay
                    ?.getMetrics(metrics)
                metrics.widthPixels
            } ?: 0
        }

    private val screenHeight: Int
        get() {
            return DevToolsApi.getContext()?.let { context ->
                (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?)?.let { wm ->
                    val display = wm.defaultDisplay
                    val metrics = DisplayMetrics()
                    // Real (full) display height via reflection
                    try {
                        // getRealMetrics is called through reflection, so any lookup or invocation
                        // failure yields a height of 0 instead of throwing.
                        val c = Class.forName("android.view.Display")
                        val method = c.getMethod("getRealMetrics", DisplayMetrics::class.java)
                        method.invoke(display, metrics)
                        metrics.heightPixels
                    } catch (e: Exception) {
                        0
                    }
                } ?: 0
            } ?: 0
        }

    private val externalFreeSpace: String?
        get() {
            return DevToolsApi.getContext()?.let {
                val path = Environment.getExternalStorageDirectory()
                val stat = StatFs(path.path)
                // The multiplication is done in Long so large volumes do not overflow Int. For
                // example, 4096-byte blocks times 30,000,000 blocks is about 122.9 GB before
                // Formatter turns it into readable text.
                val blockSize = stat.blockSize.toLong()
                val availableBlocks = stat.availableBlocks.toLong()
                Formatter.formatFileSize(it, blockSize * availableBlocks)
            }
        }

    private val externalTotalSpace: String?
        get() {
            return DevToolsApi.getContext()?.let {
                val path = Environment.getExternalStorageDirectory()
                val stat = StatFs(path.path)
                val blockSize = stat.blockSize.toLong()
                val totalBlocks = stat.blockCount.toLong()
                Formatter.formatFileSize(it, blockSize * totalBlocks)
            }
        }

    private val dataFreeSpace: String?
        get() {
            return DevToolsApi.getContext()?.let {
                val path = Environment.getDataDirectory()
                val stat = StatFs(path.path)
                val blockSize = stat.blockSize.toLong()
                val availableBlocks = stat.availableBlocks.toLong()
                Formatter.formatFileSize(it, blockSize * availableBlocks)
            }
        }

    private val dataTotalSpace: String?
        get() {
            return DevToolsApi.getContext()?.let {
                val path = Environment.getDataDirectory()
                val stat = StatFs(path.path)
                val blockSize = stat.blockSize.toLong()
                val totalBlocks = stat.blockCount.toLong()
                Formatter.formatFileSize(it, blockSize * totalBlocks)
            }
        }

    /**
     * Looks up only this app's own package. It returns null when there is no context or the name
     * is not found, and callers pass the flag that fills the field they read.
     */
    private fun getPackageInfo(flags: Int = 0): PackageInfo? {
        return DevToolsApi.getContext()?.let {
            try {
                it.packageManager.getPackageInfo(packageName, flags)
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
        }
    }


    val versionCode: Int
        get() = getPackageInfo(0)?.versionCode ?: 0

    val versionName: String
        get() = getPackageInfo(0)?.versionName ?: ""

    val targetSdkVersion: Int
        get() = getPackageInfo(0)?.applicationInfo?.targetSdkVersion ?: 0

    val minSdkVersion: Int
        get() {
            // From API N, ApplicationInfo carries minSdkVersion. On older releases the value comes
            // from an integer "minSdkVersion" meta-data entry, and 0 is used when that entry is
            // absent.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return getPackageInfo(0)?.applicationInfo?.minSdkVersion ?: 0
            } else {
                getPackageInfo(PackageManager.GET_META_DATA)?.applicationInfo?.metaData?.getInt(
                    "minSdkVersion",
                    0
                ) ?: 0
            }
        }

    val supportedAbis: List<String>
        get() = Build.SUPPORTED_ABIS?.toList() ?: emptyList()

    fun getAbisAsync(callback: (List<String>) -> Unit) {
        // The thread that runs the callback is decided by DevToolsFileManager.listSoAbis.
        DevToolsFileManager.listSoAbis { abis -> callback(abis) }
    }


    /**
     * Null until the first call to getPluginNames. After that it holds the sorted list for the
     * rest of the process.
     */
    private var pluginNameCache: MutableList<String>? = null

    @Synchronized
    fun getPluginNames(withPluginSuffix: Boolean = false): List<String> {
        // The first call's withPluginSuffix argument decides the cached contents. Later calls
        // return the same list object whatever flag they pass.
        if (pluginNameCache != null) {
            return pluginNameCache!!
        } else {
            pluginNameCache = ArrayList()
            getPackageInfo(PackageManager.GET_META_DATA)?.applicationInfo?.metaData?.let { metaData ->
                for (key in metaData.keySet()) {
                    if (key.startsWith(OPTIONAL_VERSION_PREFIX)) {
                        if (withPluginSuffix) {
                            pluginNameCache?.let {
                                // For a key of OPTIONAL_VERSION_PREFIX + "share_plugin", this
                                // branch adds "share_plugin", while the other branch adds "share".
                                it.add(key.substring(OPTIONAL_VERSION_PREFIX.length))
                            }
                        } else {
                            pluginNameCache?.let {
                                it.add(
                                    key.substring(
                                        OPTIONAL_VERSION_PREFIX.length
                                    ).replace("_plugin", "")
                                )
                            }
                        }
                    }
                }
            }
            // Sorted in natural string order. The cached mutable list itself is returned, not a
            // copy.
            pluginNameCache?.sortBy { it }
            return pluginNameCache!!
        }

    }

    val mainComponentVersion: String
        get() {
            // The main version is the component named common_host or common_non_plugin, matched
            // case-insensitively. Otherwise it is the first element of the host version pair, and
            // otherwise an empty string.
            val version = getComponentVersions().find {
                it.first.equals(COMMON_HOST, ignoreCase = true) ||
                        it.first.equals(COMMON_NON_PLUGIN, ignoreCase = true)
            }
            return version?.second ?: DevToolsApi.getHostVersion().first
        }

    val componentNames: List<String>
        get() {
            // Drops "_plugin" from each cached component name, for example "login_plugin" becomes
            // "login".
            return getComponentVersions().map {component->
                component.first.replace("_plugin", "")
            }
        }

    /**
     * Filled once by getComponentVersions and reused for every later call; it stays empty if the
     * meta-data is missing on the first call.
     */
    private var componentVersionCache: MutableList<Pair<String, String>>? = null

    @Synchronized
    fun getComponentVersions(): List<Pair<String, String>> {
        if (componentVersionCache != null) {
            return componentVersionCache!!
        } else {
            componentVersionCache = ArrayList()
            val metaData =
                getPackageInfo(PackageManager.GET_META_DATA)?.applicationInfo?.metaData
            if (metaData != null) {
                for (key in metaData.keySet()) {
                    // "optional_" is removed after the prefix, so VERSION_PREFIX +
                    // "optional_login_plugin" becomes ("login_plugin", value) and VERSION_PREFIX +
                    // "common_host" stays "common_host". Non-string values come back as "" because
                    // of the default passed to getString.
                    if (key.startsWith(VERSION_PREFIX)) {
                        val comp =
                            key.substring(VERSION_PREFIX.length).replace("optional_", "")
                        val version = metaData.getString(key, "")
                        componentVersionCache?.add(Pair(comp, version))
                    }
                }
            }
            // Sorted by component name so the displayed order does not depend on Bundle key order.
            componentVersionCache?.sortBy { it.first }
            return componentVersionCache!!
        }
    }

    fun getPluginVersionJson(): JSONObject {
        // Plugin versions reported by the core data service take precedence. ModuleRegistry's JSON
        // is used only when that map is null or empty.
        val pluginVersion = DevToolsApi.getCoreDataService().getAllPluginVersion()
        return if (pluginVersion.isNullOrEmpty()) {
            ModuleRegistry.emptyJson
        } else {
            val json = JSONObject()
            (pluginVersion).let { map ->
                for (entry in map) {
                    json.put(entry.key, entry.value)
                }
            }
            json
        }
    }

    val appId: String
        get() = DevToolsApi.getCommonConfig()?.appId ?: ""

    /**
     * Compares the hex MD5 of the first signer's bytes with the stored hash, ignoring case. With
     * no signers the hash is "", so the result is false.
     */
    val isSignatureValid: Boolean
        get() = EXPECTED_SIGNATURE_HASH.equals(getSignatureHash(), ignoreCase = true)

    private fun getSignatureHash(): String? {
        return getSignatureBytes()?.let { DevDebugUtils.md5Hex(it) } ?: ""
    }

    private fun getSignatureBytes(): ByteArray? {
        // Only the first signer is used. A null or empty array gives null.
        return getSignatures()?.takeIf { it.isNotEmpty() }?.let { it[0].toByteArray() }
    }

    private fun getSignatures(): Array<Signature>? {
        // From API P the current signers come from SigningInfo.apkContentsSigners. Earlier
        // releases use the older signatures field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return getPackageInfo(PackageManager.GET_SIGNING_CERTIFICATES)?.signingInfo?.apkContentsSigners
        } else {
            return getPackageInfo(PackageManager.GET_SIGNATURES)?.signatures
        }
    }

    fun getSignatureDetails(callback: (Boolean, List<SignatureInfo>?) -> Unit) {
        // All work runs on the disk I/O executor, and the callback is called once on that worker
        // thread. It gets (false, null) when there is no APK file or anything throws, and
        // otherwise the collected list with the overall verification result.
        DevExecutors.getDiskIO().execute {
            try {
                val file = DevToolsFileManager.getApkFile()
                if (file == null) {
                    ALogger.d(TAG, "getSignDetail, file is null")
                    callback(false, null)
                    return@execute
                }
                // apksig's ApkVerifier checks every signing scheme present in the APK file and
                // reports signers for each scheme separately.
                val verifier = ApkVerifier.Builder(
                    file
                ).build()
                val result: ApkVerifier.Result = verifier.verify()
                val signList = mutableListOf<SignatureInfo>()
                // V1 entries are labelled with the signer name. Their verified flag is the
                // scheme-wide result, not a per-signer one.
                if (!result.v1SchemeSigners.isEmpty()) {
                    for (signerInfo in result.v1SchemeSigners) {
                        signList.add(
                            createSignerInfo(
                                SCHEME_V1,
                                signerInfo.name,
                                signerInfo.certificate,
                                result.isVerifiedUsingV1Scheme,
                                false
                            )
                        )
                    }
                }

                // Ignored V1 signers are still listed, marked with ignored = true, so the display
                // shows them with the ignored note.
                if (!result.v1SchemeIgnoredSigners.isEmpty()) {
                    for (signerInfo in result.v1SchemeIgnoredSigners) {
                        signList.add(
                            createSignerInfo(
                                SCHEME_V1,
                                signerInfo.name,
                                signerInfo.certificate,
                                result.isVerifiedUsingV1Scheme,
                                true
                            )
                        )
                    }
                }
                // V2 and V3 signers have no name, so their 1-based index is used: index 0 is shown
                // as "1".
                if (!result.v2SchemeSigners.isEmpty()) {
                    for (signerInfo in result.v2SchemeSigners) {
                        signList.add(
                            createSignerInfo(
                                SCHEME_V2,
                                (signerInfo.index + 1).toString(),
                                signerInfo.certificate,
                                result.isVerifiedUsingV2Scheme,
                                false
                            )
                        )
                    }
                }
                if (!result.v3SchemeSigners.isEmpty()) {
                    for (signerInfo in result.v3SchemeSigners) {
                        signList.add(
                            createSignerInfo(
                                SCHEME_V3,
                                (signerInfo.index + 1).toString(),
                                signerInfo.certificate,
                                result.isVerifiedUsingV3Scheme,
                                false
                            )
                        )
                    }
                }
                ALogger.d(TAG, "getSignDetail, is verify = ${result.isVerified}")
                // The list is passed even when verification fails, so the details of the signers
                // that were found can still be shown.
                if (!result.isVerified) {
                    callback(false, signList)
                } else {
                    callback(true, signList)
                }
            } catch (t: Throwable) {
                ALogger.d(TAG, "getSignDetail, has error", t)
                callback(false, null)
            }
        }
    }

    /**
     * The three digests are hex hashes of the certificate's encoded bytes produced by DevDebugUtils.
     * A null certificate gives "" for all three.
     */
    private fun createSignerInfo(
        version: String,
        name: String,
        cert: Certificate?,
        verified: Boolean,
        ignored: Boolean = false,
    ): SignatureInfo {
        return SignatureInfo(
            version = version,
            name = name,
            verified = verified,
            md5 = cert?.let { DevDebugUtils.md5Hex(it.encoded) } ?: "",
            sha1 = cert?.let { DevDebugUtils.sha1Hex(it.encoded) } ?: "",
            sha256 = cert?.let { DevDebugUtils.sha256Hex(it.encoded) } ?: "",
            ignored = ignored
        )
    }

    fun getPangolinAuthority(): String {
        // Removes the suffix from the matching permission name, so a permission ending in
        // PANGOLIN_PERMISSION_SUFFIX becomes its leading authority part. It is "" when no such
        // permission exists.
        return getPangolinPermission().replace(PANGOLIN_PERMISSION_SUFFIX, "")
    }

    fun getPangolinPermission(): String {
        // GET_PERMISSIONS fills the permissions this package declares. The first name that ends
        // with the suffix wins, and null entries or names are skipped.
        val infos = getPackageInfo(PackageManager.GET_PERMISSIONS)?.permissions
        if (infos.isNullOrEmpty()) {
            return ""
        } else {
            for (info in infos) {
                if (info == null) {
                    continue
                }
                if (info.name != null && info.name.endsWith(PANGOLIN_PERMISSION_SUFFIX)) {
                    return info.name ?: ""
                }
            }
            return ""
        }
    }

    val apkAttributionEx: String
        get() = DevDebugUtils.formatJsonString(GBCommonSDK.getApkAttributionEx())

    val apkAttribution: String
        get() = DevDebugUtils.formatJsonString(GBCommonSDK.getApkAttribution())

    val packageChannel: String
        get() = GBCommonSDK.getPackageChannel() ?: ""

    val humeChannel: String
        get() = GBCommonSDK.getHumeChannel() ?: ""

    val openExtraInfo: String
        get() = DevDebugUtils.formatJsonString(GBCommonSDK.getOpenExtraInfo())

    /**
     * Reads a JSON file from assets. The name comes from the host constant "CONFIG_JSON_PATH_KEY"
     * when present and otherwise defaults to "config.json". It returns an empty JSONObject when
     * there is no context, the file is missing or the content is not valid JSON.
     */
    fun readConfigJson(): JSONObject {
        DevToolsApi.getContext()?.let {
            return try {
                it.assets.run {
                    // The host may override the asset path of the config file
                    val fileName = ServiceManager.getService(HostService::class.java)
                        ?.getHostConstantMap()
                        ?.takeIf { map -> map.containsKey("CONFIG_JSON_PATH_KEY") }
                        ?.let { map ->
                            ServiceManager.getService(HostService::class.java)
                                ?.getHostConstantMap()?.get("CONFIG_JSON_PATH_KEY") as String?
                                ?: "config.json"
                        } ?: "config.json"

                    // The buffer is sized by available() and filled by a single read, then decoded
                    // as UTF-8 before parsing.
                    open(fileName).use { inputStream ->
                        val buffer = ByteArray(inputStream.available())
                        inputStream.read(buffer)
                        val configJsonString = String(buffer, Charset.forName("UTF-8"))
                        JSONObject(configJsonString)
                    }
                }
            } catch (t: Throwable) {
                JSONObject()
            }

        }
        return JSONObject()
    }

    /**
     * The AppLog service is looked up on each access; only a null id is mapped to "".
     */
    val appLogAppId: String
        get() = ServiceManager.getService(IAppLogService::class.java).getAppId() ?: ""

    val appLogIid: String
        get() = ServiceManager.getService(IAppLogService::class.java).getIid() ?: ""


    val installRandomId: String
        get() {
            // Converted with toString, so a null value appears as the text "null" rather than "".
            return DevToolsApi.getCoreDataService().getInstallRandomId().toString()
        }

    val appLogDid: String
        get() = ServiceManager.getService(IAppLogService::class.java).getDid() ?: ""

    val appLogDidHash: String
        get() {
            // Hashes the device id with HashUtil.longHashCode and returns the number as text; a
            // missing id is hashed as "".
            return HashUtil.longHashCode(
                (ServiceManager.getService(IAppLogService::class.java).getDid() ?: "")
            ).toString()
        }

    val didFromAppLog: String
        get() {
            // Reads the device id from the AppLog instance registered under this fixed id string.
            // It is "" when that instance or its id is null.
            return AppLog.getInstance(234224.toString())?.getDid() ?: ""
        }


    /**
     * Holds one signer entry for display. Only version and name are public, and the other fields
     * are exposed only through isVerified and toString.
     */
    class SignatureInfo(
        val version: String,
        val name: String,
        private val verified: Boolean,
        private val md5: String,
        private val sha1: String,
        private val sha256: String,
        private val ignored: Boolean,
    ) {

        /**
         * 是否已经验证
         */
        fun isVerified(): Boolean {
            return verified
        }

        override fun toString(): String {
            // A V2 signer at index "1" that failed verification and was not ignored starts with
            // "签名方案: V2 (1, 未验证)". MD5, SHA1 and SHA256 lines and a blank line follow it.
            val builder = StringBuilder()
                .append("签名方案: $version ($name")
            if (!verified) {
                builder.append(", 未验证")
            }
            if (ignored) {
                builder.append(", 已忽略")
            }
            builder.append(")\n")
            builder.append("MD5: $md5\n")
                .append("SHA1: $sha1\n")
                .append("SHA256: $sha256\n")
                .append("\n")
            return builder.toString()
        }
    }
}
