/*
 * Robolectric tests that start the example host app, open the DevTools drawer activity on one tab
 * and check what the Settings tab, the info repository's LiveData checks and the Feedback tab
 * produce. openDrawer sets up the game activity and then the drawer, passing the tab tag in the
 * intent. The checks fill their LiveData asynchronously, so every read goes through waitFor, which
 * drains the main looper between polls. The fragment flag is a global that some tests change, so
 * it is saved per instance and restored in tearDown, together with destroying any drawer the test
 * opened.
 */
package jaldalix.optional.devtools.settings

import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import com.android.apksig.ApkSigner
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.imageview.ExpandImageView
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.DrawerActivity
import com.sun.net.httpserver.HttpServer
import jaldalix.optional.devtools.AppInfoEntity
import jaldalix.optional.devtools.CheckItem
import jaldalix.optional.devtools.DebugSwitch
import jaldalix.optional.devtools.DevDebugUtils
import jaldalix.optional.devtools.DevPrefs
import jaldalix.optional.devtools.DevToolsInfoRepository
import jaldalix.optional.devtools.DevToolsReport
import jaldalix.optional.devtools.DevToolsSwitches
import jaldalix.optional.devtools.FeedbackFragment
import jaldalix.optional.devtools.SettingsFragment
import jaldalix.optional.devtools.example.ExampleHostApp
import jaldalix.optional.devtools.example.GameActivity
import org.bouncycastle.x509.X509V1CertificateGenerator
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.math.BigInteger
import java.net.InetSocketAddress
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.security.auth.x500.X500Principal

/** The Settings tab, its checks and the Feedback tab, from the example start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleHostApp::class)
class SettingsTabTest {

    private val app: ExampleHostApp get() = RuntimeEnvironment.getApplication() as ExampleHostApp
    /**
     * Kept so tearDown can destroy the drawer; it stays null in tests that never open one.
     */
    private var drawer: ActivityController<DrawerActivity>? = null
    /**
     * JUnit builds a new instance for each test, so this holds the flag's value from before the
     * test changes it.
     */
    private val savedFlag = DevToolsSwitches.FragmentFlags.enabled

    @After
    fun tearDown() {
        // Destroying the drawer stops its fragments from outliving the test and observing the next
        // test's data.
        drawer?.destroy()
        DevToolsSwitches.FragmentFlags.enabled = savedFlag
        // Runs the LiveData posts still queued: a LiveData posts again only once its queued post has
        // run, and Robolectric drops the queue between tests.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Polls at most 150 times. Each round drains the main looper, tries get, then sleeps 20 ms so
     * background threads can post, which gives a little over 3 s in all. It returns the first
     * non-null value, or null when time runs out; callers apply !!, so a timeout fails as a
     * null-pointer error.
     */
    private fun <T> waitFor(get: () -> T?): T? {
        for (i in 0 until 150) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /**
     * Looks up the view id by its resource name at run time, under the "id" type.
     */
    private fun id(name: String) = DynamicR.getResId(name, "id")

    /**
     * Sets up a game activity first, then opens the drawer on the tab named by tag. The controller
     * is stored so tearDown can destroy it.
     */
    private fun openDrawer(tag: String): DrawerActivity {
        Robolectric.buildActivity(GameActivity::class.java).setup()
        val intent = Intent(app, DrawerActivity::class.java).putExtra(DebugSwitch.FRAGMENT_TAG, tag)
        drawer = Robolectric.buildActivity(DrawerActivity::class.java, intent).setup()
        return drawer!!.get()
    }

    /**
     * Depth-first over the tree, in child order. Each TextView, including subclasses such as
     * EditText, adds its text. A null text and any view that is neither a TextView nor a ViewGroup
     * add nothing.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    /**
     * The texts of every section, each scrolled into view and opened in turn: the list lays out only
     * the rows that fit, and a closed section's own list is gone, so it lays out none of its entries.
     */
    private fun rowTexts(list: RecyclerView): List<String> = (0 until (list.adapter?.itemCount ?: 0)).flatMap {
        // Scrolling and idling lay the row out first. Without that, an off-screen row has no view
        // holder, and orEmpty makes its section add nothing.
        list.scrollToPosition(it)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(it)?.itemView?.let { row ->
            if (!row.findViewById<ExpandImageView>(id("eiv_settings_item_expand")).isExpanded) row.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            texts(row)
        }.orEmpty()
    }

    /**
     * Gives null when the list is null or has no entry with that key.
     */
    private fun item(list: List<CheckItem>?, key: String) = list?.firstOrNull { it.key == key }

    @Test
    fun settingsTabListsTheAppAndDeviceEntries() {
        DevToolsSwitches.FragmentFlags.enabled = true // as onPrepare sets it when a debugger is attached
        app.devTools.onPrepare(app)
        val list = openDrawer(SettingsFragment.TAG).findViewById<RecyclerView>(id("rv_fragment_settings"))
        // Re-reads every row until both the fixed label and the app's package name appear, which
        // shows that both sections have finished loading.
        val shown = waitFor { rowTexts(list).takeIf { "设备品牌" in it && app.packageName in it } }!!
        assertTrue(shown.containsAll(listOf("App 基本信息", "设备基本信息", "config.json 检测", "包体检测", "包名")))
    }

    @Test
    fun buildingTheAppInfoPageAgainKeepsOneRowPerCheck() {
        // The repository's LiveData outlives single tests, so it may already hold a list from
        // earlier.
        val live = DevToolsInfoRepository.getAppInfoLiveData()
        val first = waitFor { item(live.value, "CPU 架构") }!!
        AppInfoEntity.createPage()
        // Identity (!==) is checked rather than equality, so only an item from the rebuilt page
        // counts, not the first build's item.
        waitFor { live.value?.firstOrNull { it.key == "CPU 架构" && it !== first } }!!
        // Exactly one entry with the key shows that the rebuild replaced the list rather than
        // appending to it.
        assertEquals(1, live.value!!.count { it.key == "CPU 架构" })
    }

    @Test
    fun signatureHashesStayRightWhileThreadsHashAtOnce() {
        // Eight inputs of 4096 bytes each. Byte i of input n is i*n cut to a byte, so byte 3 of
        // input 2 is 6, and no two inputs are the same.
        val inputs = (1..8).map { n -> ByteArray(4096) { (it * n).toByte() } }
        // A fresh digest per input gives the reference hash: two uppercase hex digits per byte, 32
        // characters in all.
        val expected = inputs.map { data -> MessageDigest.getInstance("MD5").digest(data).joinToString("") { "%02X".format(it) } }
        val pool = Executors.newFixedThreadPool(inputs.size)
        // Every thread hashes its own input 300 times while the others run. A set that holds one
        // element means all 300 calls agreed.
        val hashed = inputs.map { data -> pool.submit<Set<String>> { List(300) { DevDebugUtils.md5Hex(data) }.toSet() } }.map { it.get() }
        pool.shutdown()
        // The futures are read in input order, so the list of one-element sets lines up with
        // expected.
        assertEquals(expected.map { setOf(it) }, hashed)
    }

    @Test
    fun sharingTheSettingsOpensTheChooserWithoutAFailureToast() {
        val page = openDrawer(SettingsFragment.TAG)
        page.findViewById<View>(id("dsb_fragment_settings_share")).performClick()
        // Each nextStartedActivity call removes the intent it returns, so any other intents
        // started before the chooser are skipped.
        val chooser = waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER } }
        // The chooser carries the intent it offers in EXTRA_INTENT, and that intent must be a
        // send.
        assertEquals(Intent.ACTION_SEND, (chooser!!.getParcelableExtra(Intent.EXTRA_INTENT) as Intent?)!!.action)
        // Idling again lets a failure toast posted after the chooser show up before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ShadowToast.showedToast("分享配置检查结果失败"))
    }

    @Test
    fun configCheckPassesTheGoodKeysAndNamesTheFaultyOnes() {
        // The example host's config: app_id "10001", sensorLandscape, osdk_type Android_Official, no union_mode.
        val live = DevToolsInfoRepository.getConfigJsonLiveData()
        // The osdk_type entry appearing is taken to mean that the config check has produced its
        // list.
        val items = waitFor { live.value?.takeIf { item(it, "osdk_type") != null } }
        assertEquals("成功", item(items, "screen_orientation")!!.status)
        assertEquals("sensorLandscape (横屏)", item(items, "screen_orientation")!!.value)
        assertEquals("成功", item(items, "union_mode")!!.status)
        // The example's app_id is given a different status from the passing keys, and the reason
        // it gives must name the key.
        assertEquals("警告", item(items, "app_id")!!.status)
        assertTrue(item(items, "app_id")!!.reason.contains("app_id"))
        assertEquals("错误", item(items, "osdk_type")!!.status)
        assertTrue(item(items, "osdk_type")!!.solution.contains("union_mode 不配置时"))
    }

    /**
     * Makes a fresh 2048-bit RSA key and a self-signed v1 certificate, then signs base into a temp
     * file in the cache dir. V1 signing is always on and V3 always off, so v2 = false gives a
     * V1-only package.
     */
    private fun signedApk(base: File, v2: Boolean): File {
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        @Suppress("DEPRECATION")
        val cert = X509V1CertificateGenerator().run {
            setSerialNumber(BigInteger.ONE)
            setIssuerDN(X500Principal("CN=devtools test"))
            setSubjectDN(X500Principal("CN=devtools test"))
            // 86,400,000 ms is 24 hours, so the certificate is valid from a day ago until a day
            // ahead.
            setNotBefore(Date(System.currentTimeMillis() - 86_400_000))
            setNotAfter(Date(System.currentTimeMillis() + 86_400_000))
            setPublicKey(keys.public)
            setSignatureAlgorithm("SHA256withRSA")
            generate(keys.private)
        }
        val out = File.createTempFile("game", ".apk", app.cacheDir)
        ApkSigner.Builder(listOf(ApkSigner.SignerConfig.Builder("game", keys.private, listOf(cert)).build()))
            .setInputApk(base).setOutputApk(out)
            .setV1SigningEnabled(true).setV2SigningEnabled(v2).setV3SigningEnabled(false).build().sign()
        return out
    }

    private fun signItemAfterInit(apk: File, done: (CheckItem) -> Boolean): CheckItem? {
        // The package check reads the app's sourceDir. A second call in the same test overwrites
        // it with the next APK.
        app.applicationInfo.sourceDir = apk.path
        Robolectric.buildActivity(GameActivity::class.java).setup() // runs the init interceptor
        val live = DevToolsInfoRepository.getPackageInfoLiveData()
        // The done predicate tells a fresh result apart from an older signature item still held in
        // the LiveData.
        return waitFor { item(live.value, "签名")?.takeIf(done) }
    }

    @Test
    fun packageCheckVerifiesTheSignedApkAndFailsWithoutV2OrV3() {
        val base = File(app.applicationInfo.sourceDir) // the unsigned package Robolectric installs
        val good = signItemAfterInit(signedApk(base, v2 = true)) { "V2" in it.desc }!!
        assertEquals("成功", good.status)
        // Waits for the signature description to lose the V2 mention and for the error status.
        // Without that, the good item from the first APK would match.
        val bad = signItemAfterInit(signedApk(base, v2 = false)) { "V2" !in it.desc && it.status == "错误" }!!
        assertTrue(bad.desc.startsWith("App 签名方案: V1"))
        assertTrue(bad.reason.contains("V2、V3"))
    }

    @Test
    fun emptyFeedbackIsRefusedAndAFilledOneReachesTheReceiver() {
        val bodies = LinkedBlockingQueue<JSONObject>()
        // Port 0 lets the OS pick a free port, which is read back for the URL. A backlog of 0
        // means the system default.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Queues each request body as JSON for the test thread and replies 200 with "{}".
        server.createContext("/") { ex ->
            bodies.add(JSONObject(ex.requestBody.readBytes().toString(Charsets.UTF_8)))
            val ok = "{}".toByteArray()
            ex.sendResponseHeaders(200, ok.size.toLong()); ex.responseBody.use { it.write(ok) }
        }
        server.start()
        try {
            DevPrefs.DevPrefsEditor.putString(DevToolsReport.ReportUrls.KEY_DEVTOOLS_INFO_URL,
                "http://127.0.0.1:${server.address.port}/report")
            val page = openDrawer(FeedbackFragment.TAG)
            val submit = page.findViewById<View>(id("tv_feedback_submit"))
            // The message is empty and the rating is 0, so this first click must be refused with a
            // toast.
            submit.performClick()
            assertEquals("反馈信息、对于SDK的评分请您至少选择一项", ShadowToast.getTextOfLatestToast())
            page.findViewById<TextView>(id("et_feedback_message")).text = "login is slow"
            page.findViewById<RatingBar>(id("rb_feedback_rating")).rating = 4f
            var body: JSONObject? = null
            for (attempt in 0 until 4) { // the shared 5 s report throttle may still hold from an earlier report
                submit.performClick()
                // Each poll waits up to 2 s, so four tries allow about 8 s. If all of them fail,
                // body stays null and the !! below fails the test.
                body = bodies.poll(2, TimeUnit.SECONDS)
                if (body != null) break
            }
            assertEquals("feedback", body!!.getString("info_type"))
            val content = JSONObject(body.getString("show_content"))
            assertEquals("login is slow", content.getString("message"))
            // The bar was set to 4, and the test expects 8 in the payload.
            assertEquals(8, content.getInt("rating"))
            // The reply is handled asynchronously, so the test waits for the success toast.
            assertEquals("反馈成功，感谢您的反馈", waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it.startsWith("反馈成功") } })
            // After a successful send the message field is expected to be cleared.
            assertEquals("", page.findViewById<TextView>(id("et_feedback_message")).text.toString())
        } finally {
            // A delay of 0 stops the server at once, without waiting for open exchanges.
            server.stop(0)
        }
    }
}
