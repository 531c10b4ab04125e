/*
 * Catches uncaught exceptions while crash capture is enabled: it saves the crash to disk, sets a
 * crash flag in settings, then passes the exception to the handler that was default before. On the
 * next start, init applies the stored enabled state and subscribes to the prepare-success event.
 * The listener for that event moves the saved crash into the crash list, uploads the list and
 * opens the crash panel. buildReason tags a crash by matching its stack trace text.
 */
package jaldalix.optional.devtools

import android.content.Context
import android.os.Handler

import java.io.File

object CrashHandler : ContextAware, Thread.UncaughtExceptionHandler {
    internal const val TAG = "CrashCapacity"

    private const val KEY_HAPPENED_CRASH = "sp_last_has_happen_crash"
    private const val KEY_CRASH_ENABLE = "sp_crash_enable"

    const val CRASH_TYPE = "crash"
    internal val LAST_CRASH_DIR = CRASH_TYPE + File.separator + "last"
    internal val CRASH_LIST_DIR = CRASH_TYPE + File.separator + "list"

    private const val CRASH_INFO_KEY = "crash_info"

    /**
     * Built on first use by HandlerFactory, so its background thread starts only when a crash is
     * handled.
     */
    private val handlerLazy = lazy(HandlerFactory())

    private val handler: Handler
        get() = handlerLazy.value

    private const val DEFAULT_DELAY = 0L
    /**
     * Holds the default handler from before installHandler ran; crashes are forwarded to it, and
     * uninstallHandler puts it back.
     */
    internal var defaultHandler: Thread.UncaughtExceptionHandler? = null

    override fun init(context: Context?) {
        applyCrashState()
        DevToolsApi.subscribe("osdk_on_prepare_success", PrepareSuccessListener())
    }

    internal fun launchCrashFragment() {
        DevToolsApi.getTopContext()?.takeIf {
            // Opens the panel only if a top context exists, the crash filter is enabled and the
            // crash flag is set; this method does not clear the flag.
            DevToolsSwitches.CrashFilter.let {
                it.matchesCrashFragment() && hasHappenedCrash()
            }
        }?.let {
            DebugSwitch.launch(it, "CrashFragment")
        }
    }

    private fun applyCrashState() {
        if (isCrashEnabled()) {
            installHandler()
        } else {
            uninstallHandler()
        }
    }

    fun hasHappenedCrash(): Boolean =
        DevPrefs.getBoolean(KEY_HAPPENED_CRASH, false)

    fun setHappenedCrash(happen: Boolean) {
        DevPrefs.putBoolean(KEY_HAPPENED_CRASH, happen)
    }

    /**
     * Defaults to true, so capture stays on until false is stored.
     */
    fun isCrashEnabled(): Boolean =
        DevPrefs.getBoolean(KEY_CRASH_ENABLE, true)

    fun setCrashEnabled(enable: Boolean) {
        DevPrefs.putBoolean(KEY_CRASH_ENABLE, enable)
    }

    fun installHandler() {
        // The check stops a repeated install from storing this object as defaultHandler, which
        // would make forwarding call itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(this)
        }
    }

    fun uninstallHandler() {
        // Restores only while this object is still the default, so a handler installed later by
        // other code stays in place.
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler)
        }
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        val threadName = thread.name
        val crashInfo = CrashInfo(threadName, throwable)
        // The record and flag are stored before forwarding, so the earlier handler gets the
        // exception only after the crash is on disk.
        DevToolsFileManager.saveObject(LAST_CRASH_DIR, CRASH_INFO_KEY, crashInfo)
        setHappenedCrash(true)
        // The earlier handler runs on the background handler thread, not on the crashing thread.
        handler.postDelayed(ForwardCrashTask(thread, throwable), DEFAULT_DELAY)
    }

    internal fun crashDirName(crashInfo: CrashInfo): String =
        "crash_${crashInfo.happenTime}"

    internal fun processPendingCrashes() {
        DevExecutors.getDiskIO().execute(ProcessPendingCrashTask())
    }

    internal fun buildReason(crashInfo: CrashInfo): Pair<String, String> {
        val isSdkCrash = isSdkCrash(crashInfo.getStackTraceText())
        return if (isSdkCrash) {
            // Reasons are tried in list order and the first match wins; if none match, a fixed
            // fallback pair is returned.
            for (crashReason in CrashDiagnostics.KNOWN_CRASH_HINTS) {
                if (crashReason.matches(crashInfo.getStackTraceText())) {
                    return Pair(crashReason.reason, crashReason.solution)
                }
            }
            Pair("未定位到当前 crash 原因", "如果您当前接入的抖音游戏SDK不是最新版本，建议先升级到最新版本看下当前 crash 是否有被修复。\n如果已升级到最新版本但是仍然有当前 crash 发生，请前往抖音游戏SDK服务台进行反馈")
        } else {
            Pair("当前 crash 不是抖音游戏SDK发生的 crash", "当前 crash 不是抖音游戏SDK发生的 crash, 请先排查下游戏侧的问题")
        }
    }

    private fun isSdkCrash(stackTrace: String): Boolean {
        // These are plain substring checks: any package prefix or native library name found
        // anywhere in the trace marks an SDK crash.
        for (pkg in CrashDiagnostics.SDK_PACKAGE_PREFIXES) {
            if (stackTrace.contains(pkg)) {
                return true
            }
        }
        for (so in CrashDiagnostics.NATIVE_LIBRARY_NAMES) {
            if (stackTrace.contains(so)) {
                return true
            }
        }
        return false
    }

    fun clearCrashList() {
        DevExecutors.getDiskIO().execute(ClearCrashListTask())
    }
}
