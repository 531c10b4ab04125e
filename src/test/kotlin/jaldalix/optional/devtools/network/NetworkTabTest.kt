/*
 * Checks what the Network tab captures from requests sent through the app's RetrofitService to a
 * local HttpServer: response codes, log ids, bodies and thrown I/O errors, the status and keyword
 * filters in NetworkInfoManager, and the detail dialog and NetworkErrorActivity for a failed
 * login. The server answers every path with HTTP 200 and JSON, carrying code -1002 for paths
 * ending in /login and 0 otherwise, plus an X-Tt-Logid built from the last path segment. Requests
 * run on a separate thread and records reach DevToolsLiveDataHub.getNetworks through posts, so
 * shown() polls. Each test tags its URLs with a t= query and filters by it, and stopServer puts
 * the manager's keyword, result filter and fragment flag back.
 */
package jaldalix.optional.devtools.network

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.client.Request
import com.bytedance.retrofit2.mime.TypedByteArray
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.optional.devtools.impl.capacity.network.NetworkErrorActivity
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.DrawerActivity
import com.sun.net.httpserver.HttpServer
import jaldalix.optional.devtools.DebugSwitch
import jaldalix.optional.devtools.DevToolsLiveDataHub
import jaldalix.optional.devtools.DevToolsSwitches
import jaldalix.optional.devtools.NetworkFragment
import jaldalix.optional.devtools.NetworkInfo
import jaldalix.optional.devtools.NetworkInfoManager
import jaldalix.optional.devtools.example.ExampleHostApp
import jaldalix.optional.devtools.example.GameActivity
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleHostApp::class)
class NetworkTabTest {

    private val app: ExampleHostApp get() = RuntimeEnvironment.getApplication() as ExampleHostApp
    /**
     * Created in startServer, so each test gets its own server and port.
     */
    private lateinit var server: HttpServer
    private lateinit var base: String

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val failing = ex.requestURI.path.endsWith("/login")
            // The business code sits in the body while the HTTP status stays 200 for both answers.
            val body = (if (failing) """{"code":-1002,"message":"token expired"}""" else """{"code":0,"message":"success"}""").toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            // For example /osdk/account/login gives log-login, which the first test reads back.
            ex.responseHeaders.add("X-Tt-Logid", "log-" + ex.requestURI.path.substringAfterLast('/'))
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
    }

    /** Objects outlive a test; put back the switches the tests change. */
    @After
    fun stopServer() {
        server.stop(0)
        DevToolsSwitches.FragmentFlags.enabled = false
        NetworkInfoManager.keyword = ""
        NetworkInfoManager.result = NetworkInfo.ResultStatus.FAIL.value
        // Runs the LiveData posts still queued: a LiveData posts again only once its queued post has
        // run, and Robolectric drops the queue between tests.
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Sends a request through the host's network stand-in off the main thread; returns what it threw. */
    private fun send(url: String): Throwable? {
        var thrown: Throwable? = null
        // The worker writes thrown and join() makes that write visible to this thread, so the
        // returned value is the exception the call raised, or null.
        val t = Thread { try { app.retrofitService.execute(Request("GET", url, listOf(Header("Accept", "application/json")), null)) } catch (e: Throwable) { thrown = e } }
        t.start(); t.join()
        return thrown
    }

    /** Polls the Network tab's published list until it holds [count] records containing [token]. */
    private fun shown(token: String, count: Int): List<NetworkInfo> {
        var list = emptyList<NetworkInfo>()
        for (i in 0 until 100) {
            idle()
            // Only records whose URL holds the token count, so records left by other tests are
            // ignored.
            list = DevToolsLiveDataHub.getNetworks.value.orEmpty().filter { it.url.contains(token) }
            // Stops at count or more; after 100 rounds it returns what it found, so callers assert
            // the size themselves.
            if (list.size >= count) break
            Thread.sleep(20)
        }
        return list
    }

    @Test
    fun requestsThroughTheHostAppearInTheNetworkTabAndTheFailureOpensTheErrorPage() {
        DevToolsSwitches.FragmentFlags.enabled = true // as onPrepare sets it when a debugger is attached
        // ALL shows both outcomes; stopServer puts back FAIL.
        NetworkInfoManager.result = NetworkInfo.ResultStatus.ALL.value
        Robolectric.buildActivity(GameActivity::class.java).setup()
        assertEquals(null, send("$base/game/ok?t=job"))
        // A business failure still returns normally, since the HTTP status is 200.
        assertEquals(null, send("$base/osdk/account/login?t=job"))
        val drawer = Robolectric.buildActivity(DrawerActivity::class.java,
            Intent(app, DrawerActivity::class.java).putExtra(DebugSwitch.FRAGMENT_TAG, NetworkFragment.TAG)).setup().get()
        NetworkInfoManager.keyword = "t=job"
        assertEquals(2, shown("t=job", 2).size)
        val list = drawer.findViewById<RecyclerView>(DynamicR.getResId("rv_fragment_network", "id"))
        idle()
        // childCount is the number of rows laid out, one for each of the two records.
        assertEquals(2, list.childCount)

        drawer.findViewById<EditText>(DynamicR.getResId("et_dev_search_view_keyword", "id")).setText("login?t=job")
        // One second of looper time lets the search box's delayed search run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, list.childCount)
        // single() holds because the keyword typed above narrows the published list to the login
        // record.
        val failed = DevToolsLiveDataHub.getNetworks.value!!.single()
        // responseCode holds the body's code, -1002, not the HTTP status.
        assertEquals(-1002, failed.responseCode)
        assertEquals("log-login", failed.logId)

        list.getChildAt(0).performClick()
        val detail = ShadowDialog.getLatestDialog()
        assertEquals("当前登录信息异常，请重新登录", detail.findViewById<TextView>(DynamicR.getResId("tv_network_detail_solution_info", "id")).text.toString())
        detail.findViewById<View>(DynamicR.getResId("iv_network_detail_copy", "id")).performClick()
        assertEquals("log-login", (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString())

        // Takes started activities one by one until the error page appears; the sequence ends at
        // null, so first() throws if it never started.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == NetworkErrorActivity::class.java.name }
        val pageScreen = Robolectric.buildActivity(NetworkErrorActivity::class.java, started).setup()
        val page = pageScreen.get()
        fun text(id: String) = page.findViewById<TextView>(DynamicR.getResId(id, "id")).text.toString()
        assertTrue(text("tv_dialog_network_error_path").endsWith("/osdk/account/login"))
        assertTrue(text("tv_dialog_network_error_response_message").endsWith("token expired"))
        assertTrue(text("tv_dialog_network_error_solution").endsWith("当前登录信息异常，请重新登录"))
        page.findViewById<View>(DynamicR.getResId("tv_dialog_network_error_share", "id")).performClick()
        var shared: Intent? = null
        // Sharing is done through a post, so this polls up to 100 times for the chooser intent.
        for (i in 0 until 100) {
            idle()
            shared = shadowOf(app).nextStartedActivity
            if (shared != null) break
            Thread.sleep(20)
        }
        assertEquals(Intent.ACTION_CHOOSER, shared!!.action)
        // Started again once its record is gone, as after the process restarts, the page closes.
        pageScreen.pause().stop().destroy()
        // isFinishing true shows the rebuilt page closed itself at once.
        assertTrue(Robolectric.buildActivity(NetworkErrorActivity::class.java, started).setup().get().isFinishing)
    }

    @Test
    fun failuresAreRecordedWithTheirCauseAndStillReachTheCaller() {
        DevToolsSwitches.FragmentFlags.enabled = true
        NetworkInfoManager.result = NetworkInfo.ResultStatus.FAIL.value
        NetworkInfoManager.keyword = "t=fail"
        // HttpServer matches the longest path prefix, so /broken takes this handler instead of
        // "/".
        server.createContext("/broken") { ex ->
            val body = "internal error".toByteArray()
            ex.sendResponseHeaders(500, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        // The socket is opened and closed at once, leaving a port nothing listens on.
        val closedPort = ServerSocket(0, 0, InetAddress.getByName("127.0.0.1")).use { it.localPort }
        // An HTTP 500 still returns to the caller without throwing.
        assertEquals(null, send("$base/broken?t=fail"))
        val refused = send("http://127.0.0.1:$closedPort/game/x?t=fail")
        // The refused connection reaches the caller as a CronetIOException.
        assertTrue(refused is CronetIOException)
        val shown = shown("t=fail", 2)
        val http = shown.single { it.path == "/broken" }
        // The record keeps the HTTP status and the raw body as its message.
        assertEquals(500, http.httpCode)
        assertEquals("internal error", http.responseMessage)
        val io = shown.single { it.path == "/game/x" }
        // With no response, httpCode is -1 and the record holds the very exception the caller got.
        assertEquals(-1, io.httpCode)
        assertSame(refused, io.throwable)
    }

    @Test
    fun withoutDebugOnlyAuthRequestsAreKeptAndTheStatusFilterSplitsThem() {
        // With the flag off, only auth requests are expected: of three sent, game/ok is dropped.
        DevToolsSwitches.FragmentFlags.enabled = false
        NetworkInfoManager.keyword = "t=auth"
        NetworkInfoManager.result = NetworkInfo.ResultStatus.ALL.value
        send("$base/game/ok?t=auth")
        send("$base/osdk/account/auto_login?t=auth")
        send("$base/osdk/account/login?t=auth")
        // Asks for 3 so the poll runs its full 2 s, then expects just the 2 auth records.
        assertEquals(2, shown("t=auth", 3).size)
        NetworkInfoManager.result = NetworkInfo.ResultStatus.SUCCESS.value
        // SUCCESS keeps auto_login, with code 0, and drops login, with code -1002.
        assertEquals(listOf("/osdk/account/auto_login"), shown("t=auth", 1).map { it.path })
    }

    @Test
    fun postBodiesAreReadByTheirContentType() {
        DevToolsSwitches.FragmentFlags.enabled = true
        NetworkInfoManager.keyword = "t=post"
        NetworkInfoManager.result = NetworkInfo.ResultStatus.ALL.value
        // The JSON type comes from the header, charset included; the form request below has no
        // type at all.
        val json = listOf(Header("Content-Type", "application/json; charset=utf-8"))
        val sender = Thread {
            // The bodies carry no mime type of their own, so the header alone marks the JSON one.
            app.retrofitService.execute(Request("POST", "$base/json?t=post", json, TypedByteArray(null, """{"role":"7"}""".toByteArray())))
            app.retrofitService.execute(Request("POST", "$base/form?t=post", null, TypedByteArray(null, "a=1&b=2".toByteArray())))
        }
        sender.start(); sender.join()
        val shown = shown("t=post", 2)
        assertEquals("7", shown.single { it.path == "/json" }.requestBody!!.getString("role"))
        val form = shown.single { it.path == "/form" }
        // The typeless body is read as a form and its fields parsed into requestBody.
        assertEquals(NetworkInfo.ContentType.FORM, form.contentType)
        assertEquals("2", form.requestBody!!.getString("b"))
    }
}
