/*
 * Runs ExampleHostApp under Robolectric and checks what the plug-in's lifecycle leaves in place:
 * the context and current activity in DevToolsApi, the default crash handler, a floating sphere
 * window over a resumed GameActivity, the init interceptor and the state flags, the app-log
 * encryption switch, and a posted custom error. The singletons these tests read keep their state
 * from one test to the next, so the checks tolerate earlier leftovers. Results that arrive through
 * posts are read only after the main looper is idled or polled.
 */
package jaldalix.optional.devtools.example

import android.os.Looper
import android.view.WindowManagerGlobal
import com.bytedance.ttgame.tob.common.host.base.api.applog.AppLogService
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.devtools.api.CustomErrorInfo
import com.bytedance.ttgame.tob.optional.devtools.impl.DevToolsInitInterceptor
import jaldalix.optional.devtools.CrashHandler
import jaldalix.optional.devtools.DevToolsApi
import jaldalix.optional.devtools.DevToolsLiveDataHub
import jaldalix.optional.devtools.ErrorInfo
import jaldalix.optional.devtools.FloatingSphereManager
import jaldalix.optional.devtools.FloatingSphereView
import jaldalix.optional.devtools.InitStateFlags
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Duration
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The example start: ExampleHostApp runs DevToolsService's lifecycle as the host SDK does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleHostApp::class)
class ExampleStartTest {

    private val app: ExampleHostApp get() = RuntimeEnvironment.getApplication() as ExampleHostApp

    /**
     * Runs every task already due on the main looper, where LiveData posts and view work land;
     * without it, posted values stay queued under Robolectric's paused looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun onCreateTracksTheGameActivityAndInstallsTheCrashHandler() {
        // setup() drives create, start and resume, so GameActivity.onCreate runs the plug-in
        // context's interceptors on this very activity.
        val activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        assertSame(app, DevToolsApi.getContext())
        assertSame(activity, DevToolsApi.getCurrentActivity())
        // CrashHandler is a Kotlin object, so assertSame compares against its only instance.
        assertSame(CrashHandler, Thread.getDefaultUncaughtExceptionHandler())
    }

    @Test
    fun sphereIsShownOverTheResumedGameActivity() {
        // The plug-in's objects outlive the windows Robolectric resets after an earlier test: run
        // what that test left queued (such as a sphere's fade), then forget the sphere it left.
        runCatching { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) }
        // Reflection clears the private sphereView field of the FloatingSphereManager object, so
        // the manager holds no view from the earlier test when the new activity resumes.
        FloatingSphereManager::class.java.getDeclaredField("sphereView").apply { isAccessible = true }
            .set(FloatingSphereManager, null)
        Robolectric.buildActivity(GameActivity::class.java).setup()
        idle()
        assertTrue(InitStateFlags.isReady())
        // windowViews holds the root view of each window added through WindowManager, so a match
        // means the sphere was added as a window of its own.
        assertTrue(WindowManagerGlobal.getInstance().windowViews.any { it is FloatingSphereView })
    }

    @Test
    fun onPrepareRegistersTheInitInterceptorThatTheGameRuns() {
        // single() fails when the plug-in context holds no interceptor or more than one; each
        // entry is a pair with the interceptor as its second value.
        val interceptor = app.pluginContext.interceptors.single().second
        assertTrue(interceptor is DevToolsInitInterceptor)
        Robolectric.buildActivity(GameActivity::class.java).setup()
        // The mask 4 keeps just that bit, so flags set by other steps don't affect the check; the
        // bit is expected only after the game screen has run the interceptor.
        assertEquals(4, InitStateFlags.getFlags() and 4)
    }

    @Test
    fun onInitAndOnPrepareMarkTheirFlags() {
        // The mask 2 or 8 is 10; the result equals 10 only when both bits are set, and is 2, 8 or
        // 0 when either is missing.
        assertEquals(2 or 8, InitStateFlags.getFlags() and (2 or 8))
    }

    @Test
    fun theStartTurnsAppLogEncryptionOffAndSaysSo() {
        // The cast expects the registry to still hold the AppLogService instance the application
        // registered.
        val appLog = ServiceManager.getService(IAppLogService::class.java) as AppLogService
        assertFalse(appLog.encryptAndCompress)
        assertFalse(app.devTools.appLogEncryptEnable())
    }

    @Test
    fun postedCustomErrorIsRecordedWithItsHint() {
        // The error is recorded through a post, so the loop below idles and polls up to 100 times,
        // 20 ms apart, about 2 s in all.
        app.devTools.postCustomError(CustomErrorInfo(-2, "role not found", "create the role first"))
        var error: ErrorInfo? = null
        for (i in 0 until 100) {
            idle()
            error = DevToolsLiveDataHub.getErrors.value?.firstOrNull { it.errorMsg == "role not found" }
            if (error != null) break
            Thread.sleep(20)
        }
        // error!! throws when no matching error arrived within the polls, which fails the test at
        // this line.
        assertEquals("create the role first", error!!.solution)
    }
}
