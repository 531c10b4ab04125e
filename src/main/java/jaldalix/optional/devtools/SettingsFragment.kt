/*
 * Builds the developer-tools settings page. It inflates a layout looked up by resource name at
 * runtime and connects the status drop menu and the share, report, copy and refresh buttons to
 * SettingsManager. It also attaches the shared SettingsAdapter to a vertical list. onViewCreated
 * binds the buttons first and then sets up the list, both against the freshly inflated view, and
 * onDestroyView empties the id-to-view cache that findCachedView fills. Nearly every method and
 * listener first hands its arguments to PatchProxy under its own key and returns the patched
 * result when one comes back.
 */
package jaldalix.optional.devtools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevCopyButton
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevRefreshButton
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevReportButton
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevShareButton
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.menu.OsdkDevDropMenu
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.settings.SettingsAdapter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import java.util.HashMap

class SettingsFragment : DevtoolsFragment() {
    companion object {
        // Robust hotfix hook: when a patch is installed, PatchProxy runs it instead of the method body.
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Returned by fragmentTag, so this fragment is known by the same string that names it in
         * the companion.
         */
        const val TAG = "SettingsFragment"

        /**
         * When args is null, no arguments Bundle is set, so getArguments() on the new fragment
         * stays unset.
         */
        fun newInstance(args: Bundle?): SettingsFragment {
            val result = PatchProxy.proxy(arrayOf<Any?>(args), this, changeQuickRedirect, false,
                    "d9036f783fd69afae1b9d6984e0fce7b")
            if (result != null) {
                return result.result as SettingsFragment
            }
            val fragment = SettingsFragment()
            if (args != null) fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * Lazily created id-to-view map filled by findCachedView and emptied by clearViewCache; it is
     * null until the first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Page identifier handed to the DevtoolsFragment base; this page reports "settings".
     */
    override fun getPageType(): String =
        "settings"
    override fun getFragmentTag(): String =
        TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false,
                        "399d23a2fc220dac8d18d69d2a434226") != null) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val result = PatchProxy.proxy(arrayOf<Any?>(inflater, container, savedInstanceState), this,
                changeQuickRedirect, false, "68219fafbad540580da0b8c7b8749793")
        if (result != null) {
            return result.result as View?
        }
        // The layout id is resolved by name through DynamicR rather than a compiled R constant.
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(DynamicR.getResId("osdk_fragment_devtools_settings", "layout"), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, savedInstanceState), this, changeQuickRedirect, false,
                        "48f2d5257187b0e3b68e0234bd445cb1") != null) {
            return
        }
        // bindButtons and setupRecyclerView both call findViewById on this view, so they must run
        // after inflation has produced it.
        super.onViewCreated(view, savedInstanceState)
        bindButtons(view)
        setupRecyclerView(view)
    }

    private fun bindButtons(view: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false,
                        "0ce2040ebf9694b57f63ce7349210310") != null) {
            return
        }
        val statusMenu: OsdkDevDropMenu = view.findViewById(DynamicR.getResId("ddm_fragment_settings_status", "id"))
        // The second argument keeps its default value
        statusMenu.updateItems(SettingsManager.getStatusOptions())
        statusMenu.setSelectItem(SettingsManager.getStatus())
        // Choosing an item in the menu writes it straight back through SettingsManager.setStatus.
        // The menu was first filled with statusOptions and preselected with the current status.
        statusMenu.setItemSelectListener(object : OsdkDevDropMenu.ItemSelectListener {
            override fun onItemSelected(item: String, isSame: Boolean) {
                // The isSame flag is passed to the patch hook as a byte, 1 for true and 0 for
                // false, since the argument array carries boxed values.
                if (PatchProxy.proxy(arrayOf<Any?>(item, (if (isSame) 1 else 0).toByte()), this, changeQuickRedirect,
                                false, "0531c8802d627dfff8c2eba13b460b0b") != null) {
                    return
                }
                SettingsManager.setStatus(item)
            }
        })
        val shareButton: OsdkDevShareButton = view.findViewById(DynamicR.getResId("dsb_fragment_settings_share", "id"))
        shareButton.setShareListener(object : OsdkDevShareButton.ShareListener {
            override fun onShare() {
                if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                                "5fb6dc0debdf832efd7a10e4c933a968") != null) {
                    return
                }
                SettingsManager.shareAll()
            }
        })
        val reportButton: OsdkDevReportButton = view.findViewById(DynamicR.getResId("drb_fragment_settings_report", "id"))
        reportButton.setReportListener(object : OsdkDevReportButton.ReportListener {
            override fun onReport() {
                if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                                "861835375093c9c4ac7a5151538ded1e") != null) {
                    return
                }
                SettingsManager.reportAll()
            }
        })
        // The report button and its listener are still set up, but the view is hidden with GONE so
        // it takes no layout space when the entity filter config turns reporting off.
        if (!DevToolsSwitches.EntityFilter.isEnabled()) {
            reportButton.setVisibility(View.GONE)
        }
        val copyButton: OsdkDevCopyButton = view.findViewById(DynamicR.getResId("dcb_fragment_settings_copy", "id"))
        copyButton.setCopyListener(object : OsdkDevCopyButton.CopyListener {
            override fun onCopy() {
                if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                                "07630ab8e8c9e64a72030f044815d298") != null) {
                    return
                }
                SettingsManager.copyAll()
            }
        })
        val refreshButton: OsdkDevRefreshButton = view.findViewById(DynamicR.getResId("drb_fragment_settings_refresh", "id"))
        refreshButton.setRefreshListener(object : OsdkDevRefreshButton.RefreshListener {
            override fun onRefresh() {
                if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                                "c7074a9ecf2ee8173ac4c7683c6c0569") != null) {
                    return
                }
                SettingsManager.refresh()
            }
        })
    }

    private fun setupRecyclerView(view: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false,
                        "6e87d9504e0ddd8e1447c6f3ca01ac08") != null) {
            return
        }
        // When the fragment is not attached to an activity, nothing in this block runs. The list
        // then stays without a layout manager or adapter, and the item listeners are not set.
        val activity: Activity? = getActivity()
        if (activity != null) {
            // SettingsAdapter is a single shared object rather than a per-fragment instance. It is
            // handed the activity before it is attached to the list.
            SettingsAdapter.setActivity(activity)
            val linearLayoutManager = LinearLayoutManager(activity)
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
            val recyclerView: RecyclerView = view.findViewById(DynamicR.getResId("rv_fragment_settings", "id"))
            // Keeps up to 4 off-screen item views ready for reuse before they return to the shared
            // recycled pool.
            recyclerView.setItemViewCacheSize(4)
            recyclerView.setLayoutManager(linearLayoutManager)
            recyclerView.setAdapter(SettingsAdapter)
            SettingsAdapter.setItemClickListener(object : ItemClickListener<CheckPage> {
                override fun onItemClick(position: Int, item: CheckPage?) {}
            })
            // A long press on a row with an entity calls SettingsManager.hasItems with that entity
            // and returns true, which marks the press as consumed whatever that call returns. A
            // null entity returns false, so the press is not consumed.
            SettingsAdapter.setItemLongClickListener(object : ItemLongClickListener<CheckPage> {
                override fun onItemLongClick(position: Int, settingsBaseEntity: CheckPage?): Boolean {
                    val result = PatchProxy.proxy(arrayOf<Any?>(position, settingsBaseEntity), this,
                            changeQuickRedirect, false, "5d8d739960f20cf1e0c58cd244f06ca9")
                    if (result != null) return result.result as Boolean
                    if (settingsBaseEntity != null) {
                        SettingsManager.hasItems(settingsBaseEntity)
                        return true
                    }
                    return false
                }
            })
        }
    }

    /**
     * Looks the id up in the map first and only searches the view tree on a miss. For example, a
     * first call for an id finds the view under getView() and stores it, and a second call returns
     * it from the map.
     */
    override fun findCachedView(id: Int): View? {
        val result = PatchProxy.proxy(arrayOf<Any?>(id), this, changeQuickRedirect, false,
                "cdbfdaa0febbb859e6dc66303e4ce150")
        if (result != null) return result.result as View?
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView = viewCache!![id]
        // A stored null also counts as a miss, so an id that was not found earlier is searched
        // again on each call.
        if (cachedView == null) {
            val rootView = getView()
            // Before onCreateView or after the view is destroyed, getView() is null. In that case
            // null is returned and nothing is cached.
            if (rootView == null) return null
            cachedView = rootView.findViewById<View>(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }

    override fun clearViewCache() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                        "ececbda3e613669f4cd4919a455415da") != null) {
            return
        }
        // This does nothing if findCachedView has never run, because the map is only created on
        // first lookup.
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                        "f1ac16be4008a851f22e0be1d1ebff8f") != null) {
            return
        }
        super.onDestroyView()
        // Clearing after the view is destroyed stops findCachedView from handing back views from
        // the old hierarchy once a new view is created.
        clearViewCache()
    }
}
