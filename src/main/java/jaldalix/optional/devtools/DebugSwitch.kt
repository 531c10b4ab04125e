/*
 * Process-wide singleton that guards the launch of DrawerActivity and owns the tab bars shown in
 * it. launch starts the activity only when state is NONE, and moves state to GO_CREATE. setCreated
 * moves it to CREATED and reset moves it back to NONE; until reset is called, later launch calls
 * do nothing. The tabs are built once, when the object is first used: every tab goes into allTabs,
 * and those whose isListedTab is false also go into normalTabs. getTabs picks one of the two bars
 * from the devtools configuration on each call.
 */
package jaldalix.optional.devtools

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.DrawerActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object DebugSwitch {
    /**
     * 用于表示宿主试图启动的 [DrawerActivity] 状态
     */
    enum class State(private val label: String) {
        NONE("none"),
        GO_CREATE("go_create"), // 宿主试图启动 [DrawerActivity]
        CREATED("created");

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Intent extra key under which launch passes the requested fragment tag to DrawerActivity.
     */
    @JvmField
    val FRAGMENT_TAG: String = "fragment_tag"

    /**
     * Only launch, setCreated and reset change this, since the setter is private.
     */
    var state: State = State.NONE
        private set

    private val normalTabs: TabHost = TabHost()
    private val allTabs: TabHost = TabHost()

    fun launch(context: Context, fragmentTag: String? = null) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    context,
                    fragmentTag
                ),
                this,
                changeQuickRedirect,
                false,
                "8906806455c99497c7df43ae7d432d27"
            ) != null
        ) {
            return
        }
        // State is set to GO_CREATE before startActivity. If that call throws, the state stays
        // GO_CREATE and later launches are ignored until reset.
        if (state == State.NONE) {
            state = State.GO_CREATE
            val intent = Intent(context, DrawerActivity::class.java)
            // On Android, starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // A null tag leaves the extra absent rather than storing null.
            if (fragmentTag != null) {
                intent.putExtra(FRAGMENT_TAG, fragmentTag)
            }
            context.startActivity(intent)
        }
    }

    /**
     * There is no check of the current state, so this and reset take effect from any state.
     */
    fun setCreated() {
        state = State.CREATED
    }

    fun reset() {
        state = State.NONE
    }

    fun getTabs(): TabHost {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            "ec764dcf26d563d6ef5c59c9d091a7cd"
        )
        if (proxy != null) {
            return proxy.result as TabHost
        }
        // The config is read on every call, so a change takes effect on the next call. Both bars
        // are filled only once, in init.
        if (DevToolsSwitches.FragmentFlags.enabled) {
            return allTabs
        } else {
            return normalTabs
        }
    }

    private fun addTab(tabItem: DevToolsTab) {
        if (PatchProxy.proxy(
                arrayOf<Any>(tabItem),
                this,
                changeQuickRedirect,
                false,
                "4e56bb728fb93850739321762ee3eb14"
            ) != null
        ) {
            return
        }

        // Tabs appear in each bar in the order addTab is called. A tab whose isListedTab is true
        // is kept out of normalTabs.
        allTabs.addTabs(tabItem)
        if (!tabItem.isListedTab()) {
            normalTabs.addTabs(tabItem)
        }
    }

    private fun initTabs() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                "78cb71d1b52b56ee2ece4a00fd723d65"
            ) != null
        ) {
            return
        }
        // Eight tabs are registered in this order: error, settings, function, network, crash, log,
        // event, feedback. Each looks up its selected and unselected drawables by name through
        // DynamicR, and creates its fragment here, once, with a null argument.
        addTab(
            DevToolsTab(
                DevToolsTab.TabNav(
                    "错误",
                    DynamicR.getResId("osdk_vector_devtools_tab_error_select", "drawable"),
                    DynamicR.getResId("osdk_vector_devtools_tab_error_unselect", "drawable")
                ),
                DevToolsTab.TabFragmentHolder(ErrorFragment.newInstance(null))
            )
        )

        addTab(
            DevToolsTab(
                DevToolsTab.TabNav(
                    "配置",
                    DynamicR.getResId("osdk_vector_devtools_tab_settings_select", "drawable"),
                    DynamicR.getResId("osdk_vector_devtools_tab_settings_unselect", "drawable")
                ),
                DevToolsTab.TabFragmentHolder(SettingsFragment.newInstance(null))
            )
        )

        addTab(
            DevToolsTab(
                DevToolsTab.TabNav(
                    "功能",
                    DynamicR.getResId("osdk_vector_devtools_tab_function_select", "drawable"),
                    DynamicR.getResId("osdk_vector_devtools_tab_function_unselect", "drawable")
                ),
                DevToolsTab.TabFragmentHolder(FunctionFragment.newInstance(null))
            )
        )

        addTab(
            DevToolsTab(
                DevToolsTab.TabNav(
                    "网络",
                    DynamicR.getResId("osdk_vector_devtools_tab_network_select", "drawable"),
                    DynamicR.getResId("osdk_vector_devtools_tab_network_unselect", "drawable")
                ),
                DevToolsTab.TabFragmentHolder(NetworkFragment.newInstance(null))
            )
        )

        addTab(
            DevToolsTab(
                DevToolsTab.TabNav(
                    "crash",
                    DynamicR.getResId("osdk_vector_devtools_tab_crash_select", "drawable"),
                    DynamicR.getResId("osdk_vector_devtools_tab_crash_unselect", "drawable")
                ),
                DevToolsTab.TabFragmentHolder(CrashFragment.newInstance(null))
            )
        )

        addTab(
            DevToolsTab(
                DevToolsTab.TabNav(
                    "日志",
                    DynamicR.getResId("osdk_vector_devtools_tab_log_select", "drawable"),
                    DynamicR.getResId("osdk_vector_devtools_tab_log_unselect", "drawable")
                ),
                DevToolsTab.TabFragmentHolder(LogFragment.newInstance(null))
            )
        )

        addTab(
            DevToolsTab(
                DevToolsTab.TabNav(
                    "事件",
                    DynamicR.getResId("osdk_vector_devtools_tab_event_select", "drawable"),
                    DynamicR.getResId("osdk_vector_devtools_tab_event_unselect", "drawable")
                ),
                DevToolsTab.TabFragmentHolder(EventFragment.newInstance(null))
            )
        )

        addTab(
            DevToolsTab(
                DevToolsTab.TabNav(
                    "反馈",
                    DynamicR.getResId("osdk_vector_devtools_tab_feedback_select", "drawable"),
                    DynamicR.getResId("osdk_vector_devtools_tab_feedback_unselect", "drawable")
                ),
                DevToolsTab.TabFragmentHolder(FeedbackFragment.newInstance(null))
            )
        )
    }

    /**
     * Runs on first access to the object, after the fields above are initialized, so both TabHost
     * instances exist when initTabs fills them.
     */
    init {
        initTabs()
    }
}
