/*
 * Feeds the Log and Event tabs through the host: ALogger lines for the Log tab, and uploads sent
 * through the app's RetrofitService to a local HttpServer for the Event tab, the error list and
 * the event bus. The server keeps every request body in bodies and answers by path with a fixed
 * x-tt-logid header, so tests can check what was captured, how it was judged and what was
 * reported. Each test then opens DrawerActivity on a tab and drives search, filter menus, sort,
 * copy, share and clear, waiting on the main looper for each result. tearDown stops the server,
 * destroys the screens, restores the fragment flag and drains queued posts.
 */
package jaldalix.optional.devtools.logevent

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import com.bytedance.retrofit2.client.Request
import com.bytedance.retrofit2.mime.TypedByteArray
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.DrawerActivity
import com.sun.net.httpserver.HttpServer
import jaldalix.optional.devtools.*
import jaldalix.optional.devtools.example.ExampleHostApp
import jaldalix.optional.devtools.example.GameActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The log and event tabs, fed through the example host's log and network stand-ins. */
// A screen tall enough for the tests' rows: the RecyclerView lays out only the rows that fit.
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleHostApp::class, qualifiers = "h2000dp")
class LogEventTabsTest {

    private val app get() = RuntimeEnvironment.getApplication() as ExampleHostApp
    /**
     * A blocking queue: the server's handler thread adds bodies and the test takes them with a
     * timeout.
     */
    private val bodies = LinkedBlockingQueue<String>()
    /**
     * Port 0 lets the system pick a free port, read back as server.address.port; a new server is
     * built for each test instance.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val screens = mutableListOf<ActivityController<out Activity>>()
    private val savedFlag = DevToolsSwitches.FragmentFlags.enabled

    @Before
    fun startServer() {
        // One handler at "/" answers every path.
        server.createContext("/") { ex ->
            bodies.add(ex.requestBody.readBytes().decodeToString())
            val reply = with(ex.requestURI.path) { when {
                // device_register gets a device id, app_alert_check gets message "fail", and every
                // other path gets "success"; the last test relies on this split.
                contains("device_register") -> """{"bd_did":"","device_id":12345,"ssid":"abc"}"""
                contains("app_alert_check") -> """{"message":"fail"}"""
                else -> """{"message":"success"}"""
            } }.toByteArray()
            ex.responseHeaders.add("x-tt-logid", "log-7")
            // The declared length is the exact byte count of the reply written below.
            ex.sendResponseHeaders(200, reply.size.toLong())
            ex.responseBody.use { it.write(reply) }
        }
        server.start()
    }

    @After
    fun tearDown() {
        server.stop(0)
        screens.forEach { it.pause().stop().destroy() } // the tabs' fragments are reused by the next drawer
        DevToolsSwitches.FragmentFlags.enabled = savedFlag
        // Runs the LiveData posts still queued: a LiveData posts again only once its queued post has
        // run, and Robolectric drops the queue between tests.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Posts a JSON body with the aid query through the host's RetrofitService, so it passes
     * through whatever the plug-in attached there; the port can be set to reach a closed one.
     */
    private fun upload(path: String, body: String, port: Int = server.address.port) = app.retrofitService.execute(
        Request("POST", "http://127.0.0.1:$port$path?aid=10001", null, TypedByteArray("application/json", body.toByteArray())))

    /**
     * Up to 100 rounds, each moving the looper clock on by 20 ms and sleeping 20 ms; returns true
     * as soon as check() passes.
     */
    private fun waitFor(check: () -> Boolean) = (0 until 100).any {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) // the search box waits before it searches
        check() || false.also { Thread.sleep(20) }
    }

    private fun openTab(tag: String): Activity {
        DevToolsSwitches.FragmentFlags.enabled = true // as onPrepare sets it when a debugger is attached
        // A game screen is started first and recorded, so tearDown destroys it too.
        screens += Robolectric.buildActivity(GameActivity::class.java).setup()
        val intent = Intent(app, DrawerActivity::class.java).putExtra("fragment_tag", tag)
        return Robolectric.buildActivity(DrawerActivity::class.java, intent).setup().also { screens.add(0, it) }.get()
    }

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
    /**
     * Texts of every descendant with that id, in tree order; the cast throws if one of them is not
     * a TextView.
     */
    private fun View.texts(id: String) = all().filter { it.id == DynamicR.getResId(id, "id") }.map { (it as TextView).text.toString() }
    private fun View.withText(text: String) = all().first { it is TextView && it.text.toString() == text }
    private fun View.row(text: String): View = generateSequence(withText(text)) { it.parent as View }.first { it.hasOnClickListeners() }
    private fun Activity.view(id: String): View = findViewById(DynamicR.getResId(id, "id"))
    /**
     * The EditText is looked up inside the given search view, so each tab's own box is typed into.
     */
    private fun Activity.search(id: String, text: String) = view(id).findViewById<EditText>(DynamicR.getResId("et_dev_search_view_keyword", "id")).setText(text)
    private fun Activity.pick(menu: String, item: String) = view(menu).performClick()
        .also { WindowManagerGlobal.getInstance().windowViews.last().withText(item).performClick() }
    private fun dialogView(id: String) = ShadowDialog.getLatestDialog().findViewById<View>(DynamicR.getResId(id, "id"))
    /**
     * The first click opens the confirm dialog, the second confirms it.
     */
    private fun Activity.confirmClear(id: String) = view(id).performClick().also { dialogView("tv_dialog_confirm_confirm").performClick() }
    private fun clip() = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
    /**
     * Reads the first file listed under files/osdk_devtools/<dir>, or "" when there is none.
     */
    private fun shared(dir: String) = File(app.filesDir, "osdk_devtools/$dir").listFiles()?.firstOrNull()?.readText() ?: ""

    @Test
    fun hostLogLinesShowInTheLogTab() {
        ALogger.log(Log.INFO, "Shop", "bought sword")
        // Two levels give the level filter something to drop.
        ALogger.log(Log.ERROR, "Net", "timeout on pay")
        val drawer = openTab("LogFragment")
        val messages = { drawer.view("rv_fragment_log").texts("tv_fragment_log_item_message") }
        // A shown message is the tag and the text joined by ": ".
        assertTrue(waitFor { messages().containsAll(listOf("Shop: bought sword", "Net: timeout on pay")) })

        drawer.search("dsv_fragment_log_search", "sword")
        // The search for "sword" keeps just the matching line.
        assertTrue(waitFor { messages() == listOf("Shop: bought sword") })
        drawer.search("dsv_fragment_log_search", "")
        // The Error filter hides the INFO line; Verbose then brings every line back.
        drawer.pick("ddm_fragment_log_level_select", "Error")
        assertTrue(waitFor { "Net: timeout on pay" in messages() && "Shop: bought sword" !in messages() })
        drawer.pick("ddm_fragment_log_level_select", "Verbose")
        // A long click copies the row to the clipboard.
        drawer.view("rv_fragment_log").row("Net: timeout on pay").performLongClick()
        assertTrue(clip().contains("Net: timeout on pay"))

        // Share writes a file under osdk_devtools/log and starts a chooser whose inner intent
        // streams a file ending in .log.
        drawer.view("dsb_fragment_log_share").performClick()
        assertTrue(waitFor { shared("log").run { contains("Shop: bought sword") && contains("Net: timeout on pay") } })
        assertTrue(waitFor { shadowOf(drawer).nextStartedActivity?.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
            ?.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)?.path?.endsWith(".log") == true })
        drawer.confirmClear("dcb_fragment_log_clear")
        assertTrue(waitFor { messages().isEmpty() })
    }

    @Test
    fun appLogUploadThroughTheHostNetworkShowsInTheEventTab() {
        assertFalse(app.devTools.appLogEncryptEnable()) // turned off by the collector to read uploads
        // local_time_ms values: launch 100, login_click 300, pay_click 200.
        upload("/service/2/app_log/", """{"magic_tag":"ss_app_log","launch":[{"local_time_ms":100}],
            "event_v3":[{"event":"login_click","local_time_ms":300},{"event":"pay_click","local_time_ms":200}]}""")
        val drawer = openTab("EventFragment")
        val list = drawer.view("rv_fragment_event")
        val names = { list.texts("tv_fragment_event_item_name").filter { it in setOf("launch", "login_click", "pay_click") } }
        // The default order is newest first: 300, 200, 100.
        assertTrue(waitFor { names() == listOf("login_click", "pay_click", "launch") })

        drawer.view("dsb_fragment_event_sort").performClick()
        // One tap of sort turns it to oldest first: 100, 200, 300.
        assertTrue(waitFor { names() == listOf("launch", "pay_click", "login_click") })
        drawer.search("dsv_fragment_event_search", "pay")
        assertTrue(waitFor { names() == listOf("pay_click") })
        drawer.search("dsv_fragment_event_search", "")
        // A second tap restores newest first.
        drawer.view("dsb_fragment_event_sort").performClick()
        list.row("pay_click").performLongClick()
        // The copy carries the log id the server sent in x-tt-logid.
        assertTrue(clip().contains("\"log_id\":\"log-7\""))

        // Points the report URL at this server, so the report body lands in bodies.
        DevPrefs.DevPrefsEditor.putString(DevToolsReport.ReportUrls.KEY_DEVTOOLS_INFO_URL, "http://127.0.0.1:${server.address.port}/report")
        // Drops the upload's body from above, so the poll below takes only the report.
        bodies.clear()
        Thread.sleep(5100) // reports share a 5 s throttle across the tools
        list.row("pay_click").performClick()
        dialogView("drb_event_detail_report").performClick()
        // Waits up to 5 s; !! fails the test when no report arrived.
        val report = bodies.poll(5, TimeUnit.SECONDS)!!
        assertTrue(report, report.contains("\"info_type\":\"event\"") && report.contains("pay_click"))

        drawer.view("dsb_fragment_event_share").performClick()
        assertTrue(waitFor { shared("event").contains("login_click") && shared("event").contains("ss_app_log") })
        drawer.confirmClear("dcb_fragment_event_clear")
        assertTrue(waitFor { names().isEmpty() })
    }

    @Test
    fun remindLinesRaiseAnErrorAndAloneMatchTheTipsFilter() {
        // The extra arguments carry a hint and a true flag; only this line, not the next, is
        // expected to raise an error whose solution is the hint.
        ALogger.log(Log.WARN, "Login", "token missing", null, "call login first", true)
        ALogger.log(Log.WARN, "Login", "token refreshed")
        assertTrue(waitFor { DevToolsLiveDataHub.getErrors.value.orEmpty().any { it.errorMsg == "Login: token missing" && it.solution == "call login first" } })
        val drawer = openTab("LogFragment")
        val messages = { drawer.view("rv_fragment_log").texts("tv_fragment_log_item_message") }
        // This filter is expected to keep only lines that carry a hint.
        drawer.pick("ddm_fragment_log_tips_select", "仅看有提示")
        assertTrue(waitFor { "Login: token missing" in messages() && "Login: token refreshed" !in messages() })
        drawer.pick("ddm_fragment_log_tips_select", "全部类型日志")
    }

    @Test
    fun uploadsAreJudgedByTheirResponsesAndBusinessEventsGoOnTheBus() {
        val posted = LinkedBlockingQueue<Any>()
        // The callback adds to a blocking queue, so the test can wait for it whichever thread runs
        // it.
        DevToolsApi.subscribe(EventNames.BusinessEventNames.PAY_RESULT) { posted.add(it) }
        upload("/service/2/app_log/", """{"event_v3":[{"event":"osdk_pay_result"}]}""")
        // An osdk_pay_result event in an upload is expected on PAY_RESULT as an EventInfo within 2
        // s.
        assertTrue(posted.poll(2, TimeUnit.SECONDS) is EventInfo)
        upload("/service/2/device_register/", """{"_gen_time":1700000000000}""")
        upload("/service/2/app_alert_check/", "")
        // Starting and then stopping a server gives a port with nothing listening, so the next
        // upload fails to connect.
        val closed = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).also { it.start(); it.stop(0) }.address.port
        // The failure reaches the caller as an exception, while its lost_click event is still
        // recorded as failed.
        assertThrows(Exception::class.java) { upload("/service/2/app_log/", """{"event_v3":[{"event":"lost_click"}]}""", closed) }
        val drawer = openTab("EventFragment")
        val names = { drawer.view("rv_fragment_event").texts("tv_fragment_event_item_name") }
        drawer.pick("ddm_fragment_event_status", "失败")
        // Failed: app_alert_check, answered with message "fail", and lost_click, never delivered;
        // device_register, whose reply has no message field, is not among them.
        assertTrue(waitFor { names().containsAll(listOf("app_alert_check", "lost_click")) && "device_register" !in names() })
        drawer.pick("ddm_fragment_event_status", "成功")
        assertTrue(waitFor { "device_register" in names() && "lost_click" !in names() })
        // Restores the status filter to every report status for later tests.
        drawer.pick("ddm_fragment_event_status", "全部上报状态")
    }
}
