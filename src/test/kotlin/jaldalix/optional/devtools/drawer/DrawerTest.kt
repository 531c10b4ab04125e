/*
 * Drives the floating sphere and the drawer under Robolectric with the example host app. A game
 * screen is started, the sphere's window is found among the window manager's views, and touches
 * are dispatched to it by hand. The tests check three things: which tabs a tap on the sphere
 * opens, depending on FragmentFlags; how an unread custom error is shown and opened; and how a
 * drag clamps and snaps the sphere.
 */
package jaldalix.optional.devtools.drawer

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.TextView
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.optional.devtools.api.CustomErrorInfo
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.DrawerActivity
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.crash.CrashAdapter
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.function.FunctionAdapter
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.network.NetworkAdapter
import jaldalix.optional.devtools.DebugSwitch
import jaldalix.optional.devtools.DevToolsSwitches
import jaldalix.optional.devtools.DevtoolsFragment
import jaldalix.optional.devtools.FloatingSphereManager
import jaldalix.optional.devtools.FloatingSphereView
import jaldalix.optional.devtools.example.GameActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration
import jaldalix.optional.devtools.example.ExampleHostApp

@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleHostApp::class)
class DrawerTest {

    /**
     * Kept so tearDown can close whichever screens a test opened; null when a test never opened
     * that screen.
     */
    private var game: ActivityController<GameActivity>? = null
    private var drawer: ActivityController<DrawerActivity>? = null
    /**
     * Read when JUnit builds the instance for a test and written back in tearDown, so a test's
     * change to the flag does not reach the next test.
     */
    private val savedFlag = DevToolsSwitches.FragmentFlags.enabled

    @Before
    fun clearLeftovers() {
        // Objects outlive a test class: run what another class left queued, then forget a sphere
        // and an open drawer it left on its own screens, whose windows went with it.
        runCatching { settle() }
        // sphereView is private, so it is reached by reflection and set to null on the
        // FloatingSphereManager object.
        FloatingSphereManager::class.java.getDeclaredField("sphereView").apply { isAccessible = true }
            .set(FloatingSphereManager, null)
        DebugSwitch.reset()
    }

    @After
    fun tearDown() {
        // Close both screens; pausing fades the sphere out as the tracker does.
        listOf(drawer, game).forEach { it?.pause() }
        // Two seconds of looper time let the fade run before the screens are stopped and
        // destroyed.
        settle()
        listOf(drawer, game).forEach { it?.stop()?.destroy() }
        DevToolsSwitches.FragmentFlags.enabled = savedFlag
        // Runs the LiveData posts still queued: a LiveData posts again only once its queued post has
        // run, and Robolectric drops the queue between tests.
        idle()
    }

    /**
     * idleFor moves the paused main looper's clock forward two seconds and runs the delayed posts
     * falling due in that span. idle runs only what is due now.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Ids are looked up by name through DynamicR, so the tests use the same names as the layouts.
     */
    private fun id(name: String) = DynamicR.getResId(name, "id")

    private fun showSphere(): View {
        // setup takes the activity through create, start and resume. The idle runs work posted
        // meanwhile before the window list is read.
        game = Robolectric.buildActivity(GameActivity::class.java).setup()
        idle()
        // last picks the most recently added sphere window if earlier ones are still listed. The
        // returned child is the ball that takes touches.
        val sphere = WindowManagerGlobal.getInstance().windowViews.filterIsInstance<FloatingSphereView>().last()
        return sphere.findViewById(id("cl_floating_sphere"))
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        // Down time and event time are both now, and the meta state is 0.
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
    }

    private fun tapSphereAndOpenDrawer(ball: View): DrawerActivity {
        touch(ball, MotionEvent.ACTION_DOWN, 10f, 10f)
        // The release is 2 px right of and 1 px below the press. The following check shows the
        // sphere treats this as a tap and starts DrawerActivity.
        touch(ball, MotionEvent.ACTION_UP, 12f, 11f)
        // Robolectric records started activities instead of launching them, so the recorded intent
        // is built into a drawer by hand.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(DrawerActivity::class.java.name, intent.component!!.className)
        drawer = Robolectric.buildActivity(DrawerActivity::class.java, intent).setup()
        return drawer!!.get()
    }

    /** Each tab row in order, scrolled into view first, as the list lays out only the rows that fit. */
    private fun <T> tabRows(activity: Activity, each: (View) -> T): List<T> {
        val list = activity.findViewById<RecyclerView>(id("rv_drawer_tab"))
        return (0 until list.adapter!!.itemCount).map {
            list.scrollToPosition(it)
            idle()
            each(list.findViewHolderForAdapterPosition(it)!!.itemView)
        }
    }

    private fun title(row: View) = row.findViewById<TextView>(id("tv_drawer_tab")).text.toString()

    /**
     * The cast fails unless the content container holds a DevtoolsFragment, whose tag names the
     * page shown.
     */
    private fun shownTag(activity: Activity) =
        ((activity as FragmentActivity).supportFragmentManager.findFragmentById(id("fragment_drawer_content")) as DevtoolsFragment).getFragmentTag()

    @Test
    fun tappingTheSphereOpensTheDrawerAndEachTabShowsItsFragment() {
        // With the flag on, all eight tabs are listed; with it off, the next test sees only three.
        DevToolsSwitches.FragmentFlags.enabled = true
        val activity = tapSphereAndOpenDrawer(showSphere())
        assertEquals(listOf("错误", "配置", "功能", "网络", "crash", "日志", "事件", "反馈"), tabRows(activity) { title(it) })
        // Clicking the rows in order ends on the last one, so afterwards only the feedback row has
        // the selected text colour.
        val shown = tabRows(activity) { it.performClick(); idle(); shownTag(activity) }
        assertEquals(listOf("ErrorFragment", "SettingsFragment", "FunctionFragment", "NetworkFragment",
            "CrashFragment", "LogFragment", "EventFragment", "FeedbackFragment"), shown)
        val select = activity.getColor(DynamicR.getResId("osdk_color_devtools_tab_select", "color"))
        assertEquals(listOf(false, false, false, false, false, false, false, true),
            tabRows(activity) { it.findViewById<TextView>(id("tv_drawer_tab")).currentTextColor == select })
        // The pages left behind let go of the lists they gave their shared adapters.
        assertEquals(listOf(false, false, false), listOf(CrashAdapter, FunctionAdapter.defaultAdapter, NetworkAdapter).map { it.hasObservers() })
    }

    @Test
    fun unreadErrorShowsTipsAndBadgesAndTheTapOpensTheErrorTabWithItsRedDot() {
        DevToolsSwitches.FragmentFlags.enabled = false
        val ball = showSphere()
        (RuntimeEnvironment.getApplication() as ExampleHostApp).devTools
            .postCustomError(CustomErrorInfo(-3, "pay failed", "retry"))
        val tips = (ball.parent as View).findViewById<TextView>(id("tv_floating_tips"))
        // The loop idles the looper and sleeps up to 100 times 20 ms, about two seconds, and stops
        // as soon as the tips and the dot both show.
        for (i in 0 until 100) {
            idle()
            if (tips.isShown && ball.findViewById<View>(id("tv_floating_dot")).isShown) break
            Thread.sleep(20)
        }
        assertTrue(tips.text.endsWith("pay failed"))
        assertTrue(ball.findViewById<View>(id("tv_floating_dot")).isShown)

        val activity = tapSphereAndOpenDrawer(ball)
        // With an unread error, the sphere's intent names ErrorFragment, so the drawer opens on
        // that tab and only its row shows the red dot.
        assertEquals("ErrorFragment", drawer!!.intent.getStringExtra("fragment_tag"))
        assertEquals(listOf("错误", "配置", "反馈"), tabRows(activity) { title(it) })
        assertEquals("ErrorFragment", shownTag(activity))
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), tabRows(activity) { it.findViewById<View>(id("iv_red_dot")).visibility })
    }

    @Test
    fun draggingKeepsTheTopMarginAndReleaseSnapsToTheNearerSideWithoutOpeningTheDrawer() {
        val ball = showSphere()
        // The ball's grandparent is the window's root view, whose layout params are
        // WindowManager.LayoutParams.
        val sphere = ball.parent.parent as View
        val width = (sphere.context as Activity).window.decorView.width
        touch(ball, MotionEvent.ACTION_DOWN, 20f, 200f)
        // The move goes to 60 px short of the right edge and far above the top. The top is clamped
        // to MIN_MARGIN, and the release snaps to the right side because the point is past the
        // middle.
        touch(ball, MotionEvent.ACTION_MOVE, width - 60f, -1000f)
        touch(ball, MotionEvent.ACTION_UP, width - 60f, -1000f)
        // Lets the snap animation finish before the window position is read.
        settle()
        val params = sphere.layoutParams as WindowManager.LayoutParams
        assertEquals(FloatingSphereView.MIN_MARGIN, params.y)
        assertEquals(width - ball.width, params.x)
        // A drag starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
