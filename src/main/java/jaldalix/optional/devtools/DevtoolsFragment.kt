/*
 * Provides the base for devtools pages shown as fragments. Each subclass supplies a page type,
 * which onCreate reports once, and a fragment tag. Views looked up by id are kept in a lazily
 * created map keyed by id, and onDestroyView empties it so later lookups go to a rebuilt
 * hierarchy. Each method with a body first asks PatchProxy whether a replacement is installed in
 * changeQuickRedirect, and a non-null answer is used instead of the body.
 */
package jaldalix.optional.devtools

import android.os.Bundle
import android.view.View

import com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.DrawerActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import android.support.v4.app.Fragment

import java.util.HashMap

/**
 * Base devtools fragment
 */
abstract class DevtoolsFragment: Fragment() {

    companion object {
        /**
         * Holds the patch hook that each PatchProxy.proxy call below receives, together with that
         * method's arguments and its own key string.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Cached views
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * 当前如果在 DrawerActivity 页面，返回 DrawerActivity 对象，否则返回 null。
     *
     */
    val drawerActivity: DrawerActivity?
        get() {
            // A non-null proxy result means a patch answered, so its result is cast and returned
            // without looking at the host activity.
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "fcc868bf96465ef4b8bfec45cb2b1e13")
            if (result != null) {
                return result.result as DrawerActivity?
            }
            // Returns null both while detached (activity is null) and when the fragment is hosted
            // by any other activity type.
            if (activity !is DrawerActivity) return null
            return activity as DrawerActivity
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A patched onCreate replaces the whole body, so neither super.onCreate nor the show
        // report runs; pageType is read here, during onCreate.
        if (PatchProxy.proxy(
                arrayOf<Any?>(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                "27bb01056c0e5f70d52aedd41a847716"
            ) != null
        ) {
            return
        }
        super.onCreate(savedInstanceState)
        // 上报抽屉页面展示
        DevToolsReporter.reportDrawerShow(getPageType());
    }

    /**
     * 页面类型
     *
     */
    abstract fun getPageType(): String

    /**
     * 获取指定 fragment 对象的 tag
     */
    abstract fun getFragmentTag(): String

    open fun findCachedView(viewId : Int): View? {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(viewId),
            this,
            changeQuickRedirect,
            false,
            "1642dd8fd1794b3ce4cc1d10743d8b3c"
        )
        if (result != null) {
            return result.result as View?
        }
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A stored null counts as a miss. For example, if id 7 is absent from the layout, each
        // call for 7 repeats findViewById and stores null again.
        var cached = viewCache!![viewId]
        if (cached == null) {
            // Before the view is created or after it is destroyed, view is null, so nothing is
            // cached and null is returned.
            val viewParent = view ?: return null
            cached = viewParent.findViewById(viewId)
            viewCache!![viewId] = cached
        }
        return cached
    }

    open fun clearViewCache() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                "95cbf28f53180e6403ffc9ce5f27add5"
            ) != null
        ) {
            return
        }
        // The map stays allocated for reuse; a cache that was never created needs no clearing.
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                "220ef73157d88bdc17d911ecfc46fdce"
            ) != null
        ) {
            return
        }
        super.onDestroyView()
        // Emptying the cache after teardown stops later lookups from returning views from the
        // discarded hierarchy.
        clearViewCache()
    }
}
