/*
 * Shows an empty devtools page that inflates a layout resolved by name at runtime and reports
 * itself under the page type "blank". newInstance creates it and attaches any given extras as
 * arguments. The class keeps its own view cache, separate from the private one in
 * DevtoolsFragment, and its findCachedView and clearViewCache overrides work only on that map. As
 * in the base class, each method first consults PatchProxy with this class's own
 * changeQuickRedirect and returns a patched result when one is supplied.
 */
package jaldalix.optional.devtools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import java.util.HashMap

/**
 * 一个空白的 Fragment。
 */
class BlankFragment : DevtoolsFragment() {

    companion object {
        /**
         * This is separate from the base class's field of the same name, so patches for this
         * class's methods are looked up here.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Returned by getFragmentTag to identify this page.
         */
        const val TAG = "BlankFragment"

        fun newInstance(extras: Bundle?): BlankFragment {
            // Inside the companion, this refers to the companion object, which is passed as the
            // patch target.
            val result = PatchProxy.proxy(
                arrayOf<Any?>(extras),
                this,
                changeQuickRedirect,
                false,
                "989d3559fe6312736a5fe21f186eb903"
            )
            if (result != null) {
                return result.result as BlankFragment
            }
            // With null extras the arguments are left unset rather than set to an empty bundle.
            return BlankFragment().apply { if (extras != null) arguments = extras }
        }
    }

    /**
     * Cached views
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * DevtoolsFragment.onCreate reads this constant for the show report, so it must not depend on
     * state set up later.
     */
    override fun getPageType(): String =
        "blank"

    override fun getFragmentTag() = TAG

    /**
     * The method only delegates, because the base onCreate sends the show report unless a patch at
     * either level short-circuits it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                "65a856b6a7489b86a221606be4ec34b4"
            ) != null
        ) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(inflater, container, savedInstanceState),
            this,
            changeQuickRedirect,
            false,
            "c9c2e1fbe887af09e106746f75a50772"
        )
        if (result != null) {
            return result.result as View?
        }
        // DynamicR turns the layout name into an id at runtime. attachToRoot is false because the
        // fragment manager adds the returned view to the container itself.
        return inflater.inflate(DynamicR.getResId("osdk_fragment_devtools_blank", "layout"), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(view, savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                "fc6dfe6817e7843376b0e5bfd4512920"
            ) != null
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * This does the same lookup as the base version but over this class's map. A miss searches the
     * current view and stores the result, including null.
     */
    override fun findCachedView(viewId: Int): View? {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(viewId),
            this,
            changeQuickRedirect,
            false,
            "f6aa73d031475d7036faa11995bdba39"
        )
        if (result != null) {
            return result.result as View?
        }
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            // Returns null without caching while the fragment has no view.
            val viewParent = this.view ?: return null
            view = viewParent.findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    override fun clearViewCache() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                "cb54193e081d17d03f2cab456a907a8b"
            ) != null
        ) {
            return
        }
        // A cache that was never created is skipped; an existing one is emptied but kept.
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
                "e4aaacb7df9c140948c0bccda21fb21d"
            ) != null
        ) {
            return
        }
        // super.onDestroyView already calls clearViewCache, which dispatches to this override, so
        // the call below finds the map already empty.
        super.onDestroyView()
        clearViewCache()
    }
}
