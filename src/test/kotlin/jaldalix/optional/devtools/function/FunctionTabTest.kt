/*
 * Drives the Function tab of DrawerActivity under Robolectric: calls made through the services in
 * ServiceManager, or reported straight to DevMethodReporter, become rows whose status, name and
 * result texts and detail dialog the tests read back from the view tree. Views are found by
 * resource name through DynamicR, and a menu is driven by clicking its dropdown and then the
 * item's text in the newest window. The tab's filters live in shared singletons, so each test sets
 * the status back to '未成功' in finally, and tearDown destroys the screens, restores
 * FragmentFlags.enabled and drains the main looper. Records reach LiveData through posts, so
 * checks poll.
 */
package jaldalix.optional.devtools.function

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.MessageCallback
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.DrawerActivity
import com.bytedance.ttgame.tob.optional.union.api.IUnionService
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult
import jaldalix.optional.devtools.DevMethodReporter
import jaldalix.optional.devtools.DevToolsLiveDataHub
import jaldalix.optional.devtools.DevToolsSwitches
import jaldalix.optional.devtools.FunctionFragment
import jaldalix.optional.devtools.FunctionInfo.InvokeStatus
import jaldalix.optional.devtools.FunctionInfoManager
import jaldalix.optional.devtools.example.ExampleHostApp
import jaldalix.optional.devtools.example.GameActivity
import org.junit.After
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowDialog

// A screen tall enough for the tests' rows: the RecyclerView lays out only the rows that fit.
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleHostApp::class, qualifiers = "h2000dp")
class FunctionTabTest {

    private val app: ExampleHostApp get() = RuntimeEnvironment.getApplication() as ExampleHostApp
    /**
     * Controllers of the activities a test started; tearDown destroys them in list order, and
     * openTab puts the drawer first so it is destroyed before the game screen.
     */
    private val screens = mutableListOf<ActivityController<out Activity>>()
    /**
     * JUnit builds a new instance for each test, so this reads the switch before the test body
     * changes it and lets tearDown put it back.
     */
    private val savedFlag = DevToolsSwitches.FragmentFlags.enabled

    @After
    fun tearDown() {
        screens.forEach { it.pause().stop().destroy() }
        DevToolsSwitches.FragmentFlags.enabled = savedFlag
        // Runs the LiveData posts still queued: a LiveData posts again only once its queued post has
        // run, and Robolectric drops the queue between tests.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Up to 100 rounds: each idles the main looper and returns true as soon as done() holds, or
     * else sleeps 20 ms and yields false so any() goes on; false means about 2 s passed without
     * success.
     */
    private fun poll(done: () -> Boolean) = (0 until 100).any {
        shadowOf(Looper.getMainLooper()).idle()
        done() || false.also { Thread.sleep(20) }
    }

    /**
     * Each game screen is added to screens so tearDown destroys it.
     */
    private fun game() = Robolectric.buildActivity(GameActivity::class.java).setup().also { screens += it }.get()

    private fun openTab(): Activity {
        DevToolsSwitches.FragmentFlags.enabled = true
        // The tab is chosen by the 'fragment_tag' extra, here FunctionFragment.TAG.
        val intent = Intent(app, DrawerActivity::class.java).putExtra("fragment_tag", FunctionFragment.TAG)
        return Robolectric.buildActivity(DrawerActivity::class.java, intent).setup().also { screens.add(0, it) }.get()
    }

    /**
     * Depth-first list of a view and all its descendants, parent before children, used to search a
     * whole tree by id or text.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
    private fun View.withText(text: String) = all().first { it is TextView && it.text.toString() == text }
    /**
     * Walks up from the TextView with that text to its first ancestor with a click listener, the
     * clickable row; if none is found before the root, the cast of the root's parent to View
     * throws.
     */
    private fun View.row(text: String): View = generateSequence(withText(text)) { it.parent as View }.first { it.hasOnClickListeners() }
    private fun Activity.view(id: String): View = findViewById(DynamicR.getResId(id, "id"))
    /**
     * Clicks the dropdown, then looks for the item's text in the last window added, where its
     * popup opens.
     */
    private fun Activity.pick(menu: String, item: String) = view(menu).performClick()
        .also { WindowManagerGlobal.getInstance().windowViews.last().withText(item).performClick() }
    /**
     * A row is each view with the item id; its TextView texts come in tree order, so tests read
     * them by index: 3 is the status, 4 the name, 5 the result.
     */
    private fun Activity.rows() = view("rv_fragment_function").all().filter { it.id == DynamicR.getResId("cl_fragment_function_item", "id") }
        .map { row -> row.all().filterIsInstance<TextView>().map { it.text.toString() } }
    /**
     * getLatestDialog returns the dialog shown most recently, so these helpers read whatever
     * dialog the last click opened.
     */
    private fun dialogView(id: String) = ShadowDialog.getLatestDialog().findViewById<View>(DynamicR.getResId(id, "id"))
    private fun dialogText(id: String) = ShadowDialog.getLatestDialog().findViewById<TextView>(DynamicR.getResId(id, "id")).text.toString()

    @Test
    fun callsThroughTheInstalledProxiesShowInTheFunctionTabWithTheirResults() {
        // The answers are asserted right after both calls, so both callbacks must have run before
        // the calls return.
        val answers = mutableListOf<String>()
        ServiceManager.getService(IUnionService::class.java).login(game(), object : IAccountCallback<UserInfoResult> {
            override fun onSuccess(result: UserInfoResult?) { answers += "login ok" }
            override fun onFailed(exception: UserInfoResult?) { answers += "login failed" }
        })
        // The empty message is expected to come back as onFail with code -1 and "message is
        // empty", which the tab must show as a failed call.
        ServiceManager.getService(ICloudGameService::class.java).sendMessage("", object : MessageCallback {
            override fun onSuccess() { answers += "sent" }
            override fun onFail(code: Int, errorMsg: String?) { answers += "not sent: $code $errorMsg" }
        })
        assertEquals(listOf("login ok", "not sent: -1 message is empty"), answers)

        val tab = openTab()
        // Shows every status; the selection lives beyond this activity, so finally sets '未成功'
        // again.
        tab.pick("ddm_fragment_function_status", "全部结果")
        try {
            val login = "IUnionService.login  抖音游戏登录"
            val send = "ICloudGameService.sendMessage  发送消息给SDK"
            // Column 4 is the interface name and its label joined by two spaces; the rows may
            // appear only after their records are posted.
            assertTrue(poll { tab.rows().map { it[4] }.containsAll(listOf(login, send)) })
            assertEquals(listOf("[成功]", "接口调用结果:  0 -- 接口调用成功"), tab.rows().first { it[4] == login }.let { listOf(it[3], it[5]) })
            assertEquals(listOf("[失败]", "接口调用结果:  -1 -- message is empty"), tab.rows().first { it[4] == send }.let { listOf(it[3], it[5]) })
            // Clicking the failed row opens the detail dialog read below.
            tab.view("rv_fragment_function").row(send).performClick()
            assertEquals("code: -1", dialogText("tv_function_detail_code"))
            assertEquals("message is empty", dialogText("tv_function_detail_message_info"))
            // The copy button puts the detail on the clipboard; only the interface name is
            // checked.
            dialogView("tv_dialog_detail_copy").performClick()
            assertTrue(app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.contains("ICloudGameService.sendMessage"))
            // A failed call also becomes an error entry whose message starts with the interface.
            assertTrue(poll { DevToolsLiveDataHub.getErrors.value.orEmpty().any { it.errorMsg.startsWith("接口：ICloudGameService.sendMessage") } })
        } finally {
            tab.pick("ddm_fragment_function_status", "未成功")
        }
    }

    @Test
    fun anExceptionFromTheServiceReachesTheGameThroughTheProxy() {
        // The exception thrown in onSuccess must leave login unchanged; if the proxy swallowed or
        // wrapped it, the cast below would fail.
        val thrown = runCatching {
            ServiceManager.getService(IUnionService::class.java).login(game(), object : IAccountCallback<UserInfoResult> {
                override fun onSuccess(result: UserInfoResult?) = throw IllegalStateException("game's callback failed")
                override fun onFailed(exception: UserInfoResult?) {}
            })
        }.exceptionOrNull()
        assertEquals("game's callback failed", (thrown as IllegalStateException).message)
    }

    @Test
    fun clearingTheCallRecordsEmptiesTheTab() {
        // Reports a call by its name alone, so the tab has at least one row to clear.
        DevMethodReporter.reportInvokeResult("IUnionService.logout")
        val tab = openTab()
        tab.pick("ddm_fragment_function_status", "全部结果")
        try {
            assertTrue(poll { tab.rows().isNotEmpty() })
            tab.view("dcb_fragment_function_clear").performClick()
            // The clear button only opens a confirm dialog; its confirm button empties the list.
            dialogView("tv_dialog_confirm_confirm").performClick()
            assertTrue(poll { tab.rows().isEmpty() })
        } finally {
            tab.pick("ddm_fragment_function_status", "未成功")
        }
    }

    @Test
    fun statusFollowsTheCodeSaveShareCode20000AndPayAdviceNeverHidesAFailure() {
        // Expected statuses, in order: share with 20000 succeeds, pay with 0 plus pay details
        // warns, pay with -5 fails, logout with -2 fails.
        DevMethodReporter.reportInvokeResult("IShareService.share", 20000, "fr shared")
        DevMethodReporter.reportInvokeResult("ICloudGameService.pay", 0, "fr paid", JSONObject("""{"pay_path_method":"new_path","amount_in_cent":105}"""))
        DevMethodReporter.reportInvokeResult("IUnionService.pay", -5, "fr pay failed", JSONObject("""{"pay_path_method":"old_path"}"""))
        DevMethodReporter.reportInvokeResult("IUnionService.logout", -2, "fr user cancel")
        FunctionInfoManager.setSelectedStatus("全部结果")
        try {
            // Records are keyed by the first line of errorMsg, and only this test's 'fr ' records
            // are kept.
            val shown = { DevToolsLiveDataHub.getFunctions.value.orEmpty().filter { it.errorMsg.startsWith("fr ") }.associateBy { it.errorMsg.lines()[0] } }
            assertTrue(poll { shown().size == 4 })
            assertEquals(listOf(InvokeStatus.STATUS_INVOKE_SUCCESS, InvokeStatus.STATUS_INVOKE_WARN, InvokeStatus.STATUS_INVOKE_FAIL, InvokeStatus.STATUS_INVOKE_FAIL),
                listOf("fr shared", "fr paid", "fr pay failed", "fr user cancel").map { shown()[it]!!.status })
            // The advice for the new-path pay of 105 cents must contain '10 的整数倍'.
            assertTrue(shown()["fr paid"]!!.solution.contains("10 的整数倍"))
            val errors = { DevToolsLiveDataHub.getErrors.value.orEmpty().map { it.errorMsg } }
            assertTrue(poll { errors().any { "fr pay failed" in it } })
            // Both failed calls show as failed, yet only the pay failure, not the -2 logout, is
            // expected among the errors.
            assertFalse(errors().any { "fr user cancel" in it })
        } finally {
            FunctionInfoManager.setSelectedStatus("未成功")
        }
    }

    @Test
    fun byModuleViewGroupsTheSuccessfulCallsAndANestedRowOpensItsDetail() {
        ServiceManager.getService(IUnionService::class.java).login(game(), object : IAccountCallback<UserInfoResult> {
            override fun onSuccess(result: UserInfoResult?) {}
            override fun onFailed(exception: UserInfoResult?) {}
        })
        DevMethodReporter.reportInvokeResult("IUnionService.logout", -3, "fm failed")
        val tab = openTab()
        // Shows successful calls only, then groups them by module; finally undoes both, last
        // change first.
        tab.pick("ddm_fragment_function_status", "成功")
        tab.pick("ddm_fragment_function_view_type", "模块分类")
        try {
            val list = tab.view("rv_fragment_function")
            val login = "IUnionService.login  抖音游戏登录"
            // A module's calls are laid out only once a tap opens it: a closed module's list is gone.
            val modules = { list.all().filter { it.id == DynamicR.getResId("rv_function_comp_item", "id") } }
            assertTrue(poll { modules().isNotEmpty() })
            // Taps every module: from each module's list, up to its first clickable ancestor,
            // which opens it.
            modules().forEach { generateSequence(it.parent as View) { v -> v.parent as? View }.first { v -> v.hasOnClickListeners() }.performClick() }
            assertTrue(poll { list.all().any { it is TextView && it.text.toString() == login } })
            // The failed logout must be absent, since only successful calls are shown.
            assertFalse(list.all().any { it is TextView && it.text.toString().contains("fm failed") })
            val nested = list.row(login)
            // The nested row's container is visible, so its module really opened.
            assertEquals(View.VISIBLE, (nested.parent as View).visibility)
            nested.performClick()
            assertEquals("抖音游戏登录", dialogText("tv_function_detail_title"))
        } finally {
            tab.pick("ddm_fragment_function_view_type", "全部接口")
            tab.pick("ddm_fragment_function_status", "未成功")
        }
    }
}
