/*
 * Checks the error and crash tabs end to end against a local HTTP server that stands in for the
 * report endpoints. Custom errors are posted, found in the error tab, copied and reported. An
 * uncaught exception is handed on, read back on the next prepare, shown, reported and cleared.
 * Error hints, crash rules, capture switching and error filters are also checked directly. Reports
 * are sent to the server's URL through DevPrefs, and each request body lands in a queue that the
 * tests poll.
 */
package jaldalix.optional.devtools.errorcrash

import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.optional.devtools.api.CustomErrorInfo
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.DrawerActivity
import com.sun.net.httpserver.HttpServer
import jaldalix.optional.devtools.CrashController
import jaldalix.optional.devtools.CrashFragment
import jaldalix.optional.devtools.CrashHandler
import jaldalix.optional.devtools.CrashRule
import jaldalix.optional.devtools.DebugSwitch
import jaldalix.optional.devtools.DevExecutors
import jaldalix.optional.devtools.DevPrefs
import jaldalix.optional.devtools.DevToolsLiveDataHub
import jaldalix.optional.devtools.DevToolsReport
import jaldalix.optional.devtools.DevToolsSwitches
import jaldalix.optional.devtools.ErrorFragment
import jaldalix.optional.devtools.ErrorInfo
import jaldalix.optional.devtools.ErrorInfoManager
import jaldalix.optional.devtools.ErrorSolutionRegistry
import jaldalix.optional.devtools.example.ExampleHostApp
import jaldalix.optional.devtools.example.GameActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

// A screen tall enough for the tests' rows: the RecyclerView lays out only the rows that fit.
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleHostApp::class, qualifiers = "h2000dp")
class ErrorCrashTabTest {

    private val app: ExampleHostApp get() = RuntimeEnvironment.getApplication() as ExampleHostApp
    /**
     * Filled on the server's handler thread and read by the test thread with a timeout.
     */
    private val bodies = LinkedBlockingQueue<String>()
    private lateinit var server: HttpServer
    private val url get() = "http://127.0.0.1:${server.address.port}/report"

    @Before
    fun startReceiver() {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default. url
        // reads the bound port afterwards.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            bodies.add(ex.requestBody.readBytes().toString(Charsets.UTF_8))
            // The length 2 matches the two bytes of the body written next.
            ex.sendResponseHeaders(200, 2)
            ex.responseBody.use { it.write("{}".toByteArray()) }
        }
        server.start()
        DevToolsSwitches.FragmentFlags.enabled = true // as onPrepare sets it under a debugger
        Robolectric.buildActivity(GameActivity::class.java).setup()
    }

    @After
    fun stopReceiver() {
        server.stop(0)
        // Runs the LiveData posts still queued: a LiveData posts again only once its queued post has
        // run, and Robolectric drops the queue between tests.
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Up to 100 rounds of idling plus 20 ms sleeps, about two seconds. It returns without failing
     * on timeout, so the assertion that follows reports the failure.
     */
    private fun poll(done: () -> Boolean) {
        for (i in 0 until 100) { idle(); if (done()) return; Thread.sleep(20) }
    }

    /** Waits for the disk executor, where stored crashes are read and cleared. */
    private fun drainDisk() {
        // The short sleep lets pending disk work be submitted first. The latch task is then queued
        // behind it and waited for at most 5 s, and the idle shows results posted back to the main
        // thread.
        Thread.sleep(100)
        val latch = CountDownLatch(1)
        DevExecutors.getDiskIO().execute { latch.countDown() }
        latch.await(5, TimeUnit.SECONDS)
        idle()
    }

    /** Reports share a 5 s throttle, so wait it out, click, and return what arrived. */
    private fun report(button: View): String {
        // 5100 ms clears the throttle with 100 ms to spare, even right after an earlier report.
        // The !! fails the test if no body arrives within 5 s.
        Thread.sleep(5100)
        button.performClick()
        return bodies.poll(5, TimeUnit.SECONDS)!!
    }

    /**
     * Opens the drawer straight onto one tab through the FRAGMENT_TAG extra, without going through
     * the sphere.
     */
    private fun drawer(tag: String) = Robolectric.buildActivity(DrawerActivity::class.java,
        Intent(app, DrawerActivity::class.java).putExtra(DebugSwitch.FRAGMENT_TAG, tag)).setup().get()

    /**
     * Lists a view and all its descendants, each group before its children.
     */
    private fun View.views(): Sequence<View> =
        if (this is ViewGroup) sequenceOf(this) + (0 until childCount).asSequence().flatMap { getChildAt(it).views() } else sequenceOf(this)

    /**
     * Finds the first TextView with exactly this text and climbs its parents to the nearest view
     * with a click listener, which is where the row's handler sits.
     */
    private fun View.click(text: String) {
        var v: View = views().first { it is TextView && it.text.toString() == text }
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    /**
     * The detail and confirm dialogs are read from the dialog Robolectric saw shown last.
     */
    private fun dialogView(id: String) = ShadowDialog.getLatestDialog().findViewById<View>(DynamicR.getResId(id, "id"))
    private fun dialogText(id: String) = (dialogView(id) as TextView).text.toString()

    @Test
    fun customErrorsShowInTheErrorTabWithTheirHintsAndOneIsReported() {
        DevPrefs.DevPrefsEditor.putString(DevToolsReport.ReportUrls.KEY_DEVTOOLS_INFO_URL, url)
        app.devTools.postCustomError(CustomErrorInfo(-2, "ec role missing", "create the role first"))
        // A code of DEFAULT_ERROR_CODE is shown as -1, as in the row text clicked below.
        app.devTools.postCustomError(CustomErrorInfo(ErrorInfo.DEFAULT_ERROR_CODE, "ec no code", "retry later"))
        poll { DevToolsLiveDataHub.getErrors.value.orEmpty().map { it.errorMsg }.containsAll(listOf("ec role missing", "ec no code")) }
        val tab = drawer(ErrorFragment.TAG).findViewById<View>(DynamicR.getResId("rv_fragment_error", "id"))

        tab.click("错误码：-2\nec role missing")
        assertEquals("create the role first", dialogText("tv_error_detail_solution_info"))
        dialogView("tv_dialog_detail_close").performClick()
        tab.click("错误码：-1\nec no code")
        assertEquals("retry later", dialogText("tv_error_detail_solution_info"))
        // Copying puts the detail text, hint included, on the clipboard.
        dialogView("tv_dialog_detail_copy").performClick()
        assertTrue(app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.contains("retry later"))
        val body = report(dialogView("drb_error_detail_report"))
        assertTrue(body, body.contains("ec no code") && body.contains("retry later"))
    }

    @Test
    fun uncaughtExceptionIsHandedOnListedInTheCrashTabAfterTheNextStartReportedAndCleared() {
        DevPrefs.DevPrefsEditor.putString(CrashController.KEY_REPORT_URL, url)
        val handedOn = AtomicReference<Throwable>()
        // Set before CrashHandler is installed, so it is the handler the crash is passed on to.
        // The same Throwable object must arrive there.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn.set(e) } // the game's own handler
        CrashHandler.installHandler()
        val boom = IllegalStateException("ec boom")
        // join returns once the thread has died of the exception.
        Thread({ throw boom }, "ec-worker").apply { start(); join() }
        poll { handedOn.get() != null }
        assertSame(boom, handedOn.get())

        app.devTools.onPrepare(app) // the next start: its prepare step reads the stored crash back
        poll { DevToolsLiveDataHub.getCrashes.value.orEmpty().any { it.threadName == "ec-worker" } }
        // Lets the disk executor finish reading the stored crash before the tab is opened.
        drainDisk()
        val tab = drawer(CrashFragment.TAG).findViewById<View>(DynamicR.getResId("rv_fragment_crash", "id"))
        tab.click("java.lang.IllegalStateException: ec boom")
        assertEquals("ec-worker", dialogText("tv_crash_detail_thread"))
        assertEquals("当前 crash 可能是测试 crash", dialogText("tv_crash_detail_reason_info"))
        val body = report(dialogView("drb_crash_detail_report"))
        assertTrue(body, body.contains("ec boom"))
        dialogView("tv_dialog_detail_close").performClick()

        // Clearing asks for confirmation first, and the stored crashes are removed on the disk
        // executor.
        tab.rootView.findViewById<View>(DynamicR.getResId("dcb_fragment_crash_clear", "id")).performClick()
        dialogView("tv_dialog_confirm_confirm").performClick()
        drainDisk()
        app.devTools.onPrepare(app) // a start after clearing finds nothing stored
        drainDisk()
        // After clearing and another prepare, no row mentions the crash.
        assertEquals(0, tab.views().count { it is TextView && it.text.toString().contains("ec boom") })
    }

    @Test
    fun sdkErrorHintFollowsTheCallCodeAndMessageAndOtherwiseKeepsTheMessage() {
        val appIdMsg = "invalid app id, please check your config.json"
        // The hint depends on service, method, code and message together. The same code with
        // another message keeps the message, as does an unmatched code. Code 0 gives "success" for
        // any service, and an unknown code 7 keeps "boom".
        assertEquals("初始化失败, 请检查 config.json 中 app_id 是否配置正确", ErrorSolutionRegistry.resolveServiceError("GBCommonSDK", "init", -2, appIdMsg))
        assertEquals("other", ErrorSolutionRegistry.resolveServiceError("GBCommonSDK", "init", -2, "other"))
        assertEquals(appIdMsg, ErrorSolutionRegistry.resolveServiceError("GBCommonSDK", "init", Int.MIN_VALUE, appIdMsg))
        assertEquals("success", ErrorSolutionRegistry.resolveServiceError("IGame", "run", 0, "ok"))
        assertEquals("boom", ErrorSolutionRegistry.resolveServiceError("IGame", "run", 7, "boom"))
    }

    @Test
    fun crashRuleNeedsItsTypeThenAllOrAnyOfItsKeywords() {
        val npe = "java.lang.NullPointerException: gson failed"
        // By default every keyword must appear, and "reader" is missing. With all set to false,
        // "Gson" alone matches "gson", so matching ignores case. A different exception type fails
        // whatever the keywords.
        assertFalse(CrashRule("java.lang.NullPointerException", listOf("Gson", "reader"), "r", "s").matches(npe))
        assertTrue(CrashRule("java.lang.NullPointerException", listOf("Gson", "reader"), "r", "s", false).matches(npe))
        assertFalse(CrashRule("java.lang.IllegalStateException", listOf("gson"), "r", "s", false).matches(npe))
    }

    @Test
    fun closingCrashCaptureGivesTheGameItsHandlerBackAndOpeningTakesItAgain() {
        val game = Thread.UncaughtExceptionHandler { _, _ -> }
        Thread.setDefaultUncaughtExceptionHandler(game)
        CrashHandler.installHandler()
        // Option 1 closes capture and puts back the handler that was installed before. Option 0
        // opens it and makes CrashHandler the default again.
        CrashController.setCaptureStatus(CrashController.statusOptions()[1])
        assertSame(game, Thread.getDefaultUncaughtExceptionHandler())
        CrashController.setCaptureStatus(CrashController.statusOptions()[0])
        assertSame(CrashHandler, Thread.getDefaultUncaughtExceptionHandler())
    }

    @Test
    fun errorTabFiltersByTypeAndByReadStateAndClearEmptiesIt() {
        app.devTools.postCustomError(CustomErrorInfo(-3, "ec filtered", "h"))
        // Idles first so the LiveData value is current, then keeps only this test's errors.
        fun shown() = idle().let { DevToolsLiveDataHub.getErrors.value }.orEmpty().filter { it.errorMsg == "ec filtered" }
        poll { shown().isNotEmpty() }
        try {
            // The network type hides a custom error.
            ErrorInfoManager.setType(ErrorInfo.ErrorType.ERROR_NETWORK.label)
            assertEquals(0, shown().size)
            ErrorInfoManager.setType(ErrorInfo.ErrorType.ERROR_CUSTOM.label)
            // Under the third status filter, a read error drops out of the list, as the next check
            // shows.
            ErrorInfoManager.setStatusFilter(ErrorInfoManager.getStatusNames()[2])
            val read = shown().first()
            ErrorInfoManager.markAsRead(read)
            assertTrue(shown().none { it === read })
        } finally {
            // Restores both filters so later tests see every error.
            ErrorInfoManager.setType(ErrorInfo.ErrorType.ERROR_ALL.label)
            ErrorInfoManager.setStatusFilter(ErrorInfoManager.getStatusNames()[0])
        }
        ErrorInfoManager.clearAll()
        assertEquals(0, shown().size)
    }
}
