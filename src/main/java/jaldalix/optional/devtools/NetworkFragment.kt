/*
 * Shows the devtools log of network requests and lets the user search, filter, sort, share, clear
 * and inspect it. onCreateView picks a portrait or landscape layout; bindViews restores each
 * control from NetworkInfoManager and sends user actions back to it; setupRecyclerView attaches the
 * shared NetworkAdapter. Host and path option lists come from observers registered once in the
 * companion, which relay them to whichever menu listeners the current view registered, and
 * onDestroyView drops those listeners. Tapping a row opens a detail dialog built by
 * buildDetailView and buildDetailItems, and a long press copies the record's log id.
 */
package jaldalix.optional.devtools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevClearButton
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevReportButton
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevShareButton
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevSortButton
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.menu.OsdkDevDropMenu
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.search.OsdkDevSearchView
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.view.OsdkDevOnCallView
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.network.NetworkAdapter

import android.arch.lifecycle.Observer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import org.json.JSONObject

class NetworkFragment : DevtoolsFragment() {
    /**
     * Companion state is process-wide: one host slot and one path slot hold the listeners of the
     * most recently bound view, so a later bindViews replaces an earlier view's listeners.
     */
    companion object {
        const val TAG = "NetworkFragment"

        // Forward host/path option updates to the currently registered listeners
        init {
            // observeForever ties the observers to no lifecycle, and nothing here removes them, so
            // cleanup for each view goes through clearing the listener slots.
            HostPathLiveDataHub.getHosts().observeForever(HostOptionsObserver)
            HostPathLiveDataHub.getPaths().observeForever(PathOptionsObserver)
        }

        /**
         * Passes a non-null host list to hostListener; a null list or an unset listener makes the
         * update a no-op.
         */
        object HostOptionsObserver: Observer<List<String>> {
            private fun dispatchOptions(options: List<String>?) {
                if (options != null) {
                    hostListener?.onOptionsChanged(options)
                }
            }

            override fun onChanged(options: List<String>?) {
                dispatchOptions(options)
            }

        }

        /**
         * Same as HostOptionsObserver, but for path lists and pathListener.
         */
        object PathOptionsObserver: Observer<List<String>> {
            private fun dispatchOptions(options: List<String>?) {
                if (options != null) {
                    pathListener?.onOptionsChanged(options)
                }
            }

            override fun onChanged(options: List<String>?) {
                dispatchOptions(options)
            }
        }

        /**
         * Set in bindViews and reset to null in onDestroyView; while null, option updates are
         * dropped and the menu keeps its items until the next bindViews reads NetworkInfoManager
         * again.
         */
        private var hostListener: OptionsListener? = null
        private var pathListener: OptionsListener? = null

        /**
         * A null bundle leaves the fragment's arguments unset.
         */
        fun newInstance(bundle: Bundle?): NetworkFragment {
            val networkFragment = NetworkFragment()
            if (null != bundle) {
                networkFragment.arguments = bundle
            }
            return networkFragment
        }

        /**
         * Overwrites any earlier listener, so only one host menu receives updates at a time.
         */
        private fun registerHostListener(listener: OptionsListener) {
            hostListener = listener
        }

        private fun registerPathListener(listener: OptionsListener) {
            pathListener = listener
        }

        /**
         * Called from onDestroyView so the companion no longer holds menus of a destroyed view; a
         * later option update then finds null and is skipped.
         */
        private fun clearAllListeners() {
            hostListener = null
            pathListener = null
        }
    }

    /**
     * Implemented by HostMenuListener and PathMenuListener, which replace their menu's items with
     * the new list.
     */
    interface OptionsListener {
        fun onOptionsChanged(options: List<String>)
    }

    /**
     * Also passed to DetailDialog.show and OsdkDevOnCallView.setDrawerType.
     */
    override fun getPageType(): String =
        "network"

    override fun getFragmentTag(): String =
        TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is chosen each time the view is created; both layouts must hold every id that
        // bindViews and setupRecyclerView look up, since the results are used without null checks.
        return if (DevToolsApi.isSensorPortrait()) {
            inflater.inflate(DynamicR.getResId("osdk_fragment_devtools_network", "layout"), container, false)
        } else {
            inflater.inflate(DynamicR.getResId("osdk_fragment_devtools_network_land", "layout"), container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindViews restores the filter state and registers the option listeners;
        // setupRecyclerView then attaches the shared adapter.
        bindViews(view)
        setupRecyclerView(view)
    }

    private fun bindViews(view: View) {
        val searchView = view.findViewById<OsdkDevSearchView>(DynamicR.getResId("dsv_fragment_network_search", "id"))
        // The search box is seeded with the stored keyword so it survives view re-creation; edits
        // go back through the keyword setter.
        searchView.setInitText(NetworkInfoManager.keyword)
        searchView.setTextSearchListener(SearchKeywordListener())

        val successMenu = view.findViewById<OsdkDevDropMenu>(DynamicR.getResId("ddm_fragment_network_success", "id"))
        // Each drop menu takes the same steps: load options, restore the stored selection, then
        // attach the listener. Because the listener is attached last, restoring the selection
        // cannot reach it.
        successMenu.updateItems(NetworkInfoManager.resultOptions)
        successMenu.setSelectItem(NetworkInfoManager.result)
        successMenu.setItemSelectListener(SuccessFilterListener())

        val hostMenu = view.findViewById<OsdkDevDropMenu>(DynamicR.getResId("ddm_fragment_network_host", "id"))
        hostMenu.updateItems(NetworkInfoManager.hostOptions)
        hostMenu.setSelectItem(NetworkInfoManager.host)
        hostMenu.setItemSelectListener(HostFilterListener())
        // Host and path menus also register as the companion's option listeners, so hosts or paths
        // that arrive later refresh the open menu's items without rebinding.
        registerHostListener(HostMenuListener(hostMenu))

        val pathMenu = view.findViewById<OsdkDevDropMenu>(DynamicR.getResId("ddm_fragment_network_path", "id"))
        pathMenu.updateItems(NetworkInfoManager.pathOptions)
        pathMenu.setSelectItem(NetworkInfoManager.path)
        pathMenu.setItemSelectListener(PathFilterListener())
        registerPathListener(PathMenuListener(pathMenu))

        val methodMenu = view.findViewById<OsdkDevDropMenu>(DynamicR.getResId("ddm_fragment_network_method", "id"))
        methodMenu.updateItems(NetworkInfoManager.methodOptions)
        methodMenu.setSelectItem(NetworkInfoManager.method)
        methodMenu.setItemSelectListener(MethodFilterListener())

        val sortButton = view.findViewById<OsdkDevSortButton>(DynamicR.getResId("dsb_fragment_network_sort", "id"))
        // Restores the stored direction before attaching the listener, in the same order as the
        // menus.
        sortButton.applyDirection(NetworkInfoManager.getSortDirection())
        sortButton.setSortListener(SortListener())

        val shareButton = view.findViewById<OsdkDevShareButton>(DynamicR.getResId("dsb_fragment_network_share", "id"))
        shareButton.setShareListener(ShareListener())

        val clearButton = view.findViewById<OsdkDevClearButton>(DynamicR.getResId("dcb_fragment_network_clear", "id"))
        // The four strings are passed as given to the button's confirmation dialog;
        // ClearConfirmListener then empties NetworkInfoManager's logs.
        clearButton.showDialog("是否清空当前网络请求列表", "点击清空后清空当前网络请求列表，清空后无法恢复", "清空", "取消")
        clearButton.setClearListener(ClearConfirmListener())
    }

    private fun setupRecyclerView(view: View) {
        // Skipped entirely when the fragment has no activity; the list is then left without a
        // layout manager or adapter.
        activity?.let { currentActivity ->
            val layoutManager = LinearLayoutManager(currentActivity)
            layoutManager.orientation = RecyclerView.VERTICAL

            val networkRecyclerView = view.findViewById<RecyclerView>(DynamicR.getResId("rv_fragment_network", "id"))
            networkRecyclerView.layoutManager = layoutManager
            // NetworkAdapter is one shared object, so setting its listeners here replaces those of
            // any earlier view; the click listener keeps a reference to this fragment through
            // buildDetailView and pageType.
            networkRecyclerView.adapter = NetworkAdapter
            NetworkAdapter.setItemClickListener(object : ItemClickListener<NetworkInfo> {
                override fun onItemClick(position: Int, item: NetworkInfo?) {
                    // A null row item is ignored. buildDetailView may return null when the
                    // activity is gone, and that value is passed to DetailDialog.show unchanged;
                    // onCopy copies the whole record and onClose does nothing.
                    item?.let {
                        DetailDialog.show(buildDetailView(it), object : DetailDialog.DetailDialogListener {
                            override fun onCopy() {
                                NetworkInfoManager.copyItem(it)
                            }

                            override fun onClose() {
                            }
                        }, getPageType())
                    }
                }
            })
            NetworkAdapter.setItemLongClickListener(NetworkItemLongClickListener())
        }
    }

    override fun onDestroyView() {
        // The shared adapter outlives this view, so it lets go of the list and of the listeners
        // that hold this page; the next view sets them again.
        view?.findViewById<RecyclerView>(DynamicR.getResId("rv_fragment_network", "id"))?.adapter = null
        NetworkAdapter.setItemClickListener(null)
        super.onDestroyView()
        // Releases the companion's references to this view's menus.
        clearAllListeners()
    }

    /**
     * Rows appear in a fixed order. A GET gives six: url, request_header, request_query,
     * response_header, response_body, throwable. Any other method, e.g. POST, inserts content_type
     * and request_body after request_query, giving eight. Missing JSON parts fall back to
     * ModuleRegistry.emptyJson, so every row has a value.
     */
    private fun buildDetailItems(networkInfo: NetworkInfo): List<BaseDetailItem> {
        val dataList = ArrayList<BaseDetailItem>()
        // The url row joins host and path in one JSON object of the form {"host": <host>, "path":
        // <path>}.
        val urlJsonObject = JSONObject().apply {
            put("host", networkInfo.host)
            put("path", networkInfo.path)
        }
        dataList.addAll(
            listOf(
                BaseDetailItem("url", urlJsonObject),
                BaseDetailItem("request_header", networkInfo.requestHeader ?: ModuleRegistry.emptyJson),
                BaseDetailItem("request_query", networkInfo.requestQuery ?: ModuleRegistry.emptyJson)
            )
        )
        // content_type is wrapped by keyValueToJson under its own key and marked isPoint.
        if (networkInfo.requestMethod != NetworkInfo.RequestMethod.GET) {
            dataList.addAll(
                listOf(
                    BaseDetailItem("content_type", DevDebugUtils.keyValueToJson("content_type", networkInfo.contentTypeName), singleJson = true),
                    BaseDetailItem("request_body", networkInfo.requestBody ?: ModuleRegistry.emptyJson))
            )
        }
        // The throwable row always appears; throwableToJsonArray's result is wrapped under the key
        // "throwable".
        dataList.addAll(
            listOf(
                BaseDetailItem("response_header", networkInfo.responseHeader ?: ModuleRegistry.emptyJson),
                BaseDetailItem("response_body", networkInfo.responseBody ?: ModuleRegistry.emptyJson),
                BaseDetailItem("throwable", DevDebugUtils.keyValueToJson("throwable", DevDebugUtils.throwableToJsonArray(networkInfo.throwable))),
            )
        )
        return dataList
    }

    private fun buildDetailView(networkInfo: NetworkInfo): View? {
        // Returns null when the fragment has no activity.
        activity?.let { currentActivity ->
            val detailView = LayoutInflater.from(currentActivity).inflate(DynamicR.getResId("osdk_view_devtools_network_info_detail", "layout"), null, false)
            detailView.findViewById<TextView>(DynamicR.getResId("tv_network_detail_name", "id")).text = networkInfo.path
            // A failed request shows the error marker; a successful one hides it, so no stale
            // state carries over.
            if (!networkInfo.isSuccess) {
                detailView.findViewById<TextView>(DynamicR.getResId("tv_network_detail_error", "id")).visibility = View.VISIBLE
            } else {
                detailView.findViewById<TextView>(DynamicR.getResId("tv_network_detail_error", "id")).visibility = View.GONE
            }
            detailView.findViewById<TextView>(DynamicR.getResId("tv_network_detail_happen_time", "id")).text = networkInfo.happenTimeText
            detailView.findViewById<TextView>(DynamicR.getResId("tv_network_detail_spend_time", "id")).text = networkInfo.spendTimeText
            detailView.findViewById<TextView>(DynamicR.getResId("tv_network_detail_request_method", "id")).text = networkInfo.requestMethodName
            // Both codes get a label prefix, e.g. an httpCode of 200 is shown as "httpCode: 200".
            detailView.findViewById<TextView>(DynamicR.getResId("tv_network_detail_http_code", "id")).text = "httpCode: ${networkInfo.httpCode}"
            detailView.findViewById<TextView>(DynamicR.getResId("tv_network_detail_response_code", "id")).text = "code: ${networkInfo.responseCode}"
            detailView.findViewById<TextView>(DynamicR.getResId("tv_network_detail_response_size", "id")).text = networkInfo.responseSizeText
            detailView.findViewById<TextView>(DynamicR.getResId("tv_network_detail_log_id_info", "id")).text = networkInfo.logId
            // Report, share and copy here act on this single record through NetworkInfoManager,
            // unlike the page-level share button, which calls shareAll().
            detailView.findViewById<OsdkDevReportButton>(DynamicR.getResId("drb_network_detail_report", "id")).setReportListener(object : OsdkDevReportButton.ReportListener {
                override fun onReport() {
                    NetworkInfoManager.reportItem(networkInfo)
                }
            })
            detailView.findViewById<OsdkDevShareButton>(DynamicR.getResId("dsb_network_detail_share", "id")).setShareListener(object : OsdkDevShareButton.ShareListener {
                override fun onShare() {
                    NetworkInfoManager.shareItem(networkInfo)
                }
            })
            detailView.findViewById<ImageView>(DynamicR.getResId("iv_network_detail_copy", "id")).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    NetworkInfoManager.copyLogId(networkInfo)
                }
            })
            detailView.findViewById<TextView>(DynamicR.getResId("tv_network_detail_reason_info", "id")).text = networkInfo.responseMessage
            // The solution label and text are shown only for a failed request with a non-empty
            // solution; an empty solution, or any success, hides both.
            if (!networkInfo.isSuccess && networkInfo.networkSolution.isNotEmpty()) {
                detailView.findViewById<TextView>(DynamicR.getResId("tv_network_detail_solution_label", "id")).visibility = View.VISIBLE
                detailView.findViewById<TextView>(DynamicR.getResId("tv_network_detail_solution_info", "id")).visibility = View.VISIBLE
                detailView.findViewById<TextView>(DynamicR.getResId("tv_network_detail_solution_info", "id")).text = networkInfo.networkSolution
            } else {
                detailView.findViewById<TextView>(DynamicR.getResId("tv_network_detail_solution_label", "id")).visibility = View.GONE
                detailView.findViewById<TextView>(DynamicR.getResId("tv_network_detail_solution_info", "id")).visibility = View.GONE
            }
            val layoutManager = LinearLayoutManager(currentActivity)
            layoutManager.orientation = RecyclerView.VERTICAL
            val networkDetailRecyclerView = detailView.findViewById<RecyclerView>(DynamicR.getResId("rv_network_detail", "id"))
            networkDetailRecyclerView.layoutManager = layoutManager
            // The nested list gets its own vertical layout manager and an adapter over the rows
            // from buildDetailItems.
            networkDetailRecyclerView.adapter = BaseDetailAdapter(buildDetailItems(networkInfo))

            // On failure, the on-call view is given the page type before it is shown; on success
            // it is hidden.
            if (!networkInfo.isSuccess) {
                val onCallView = detailView.findViewById<OsdkDevOnCallView>(DynamicR.getResId("docv_network_detail_on_call", "id"))
                onCallView.setDrawerType(getPageType())
                onCallView.visibility = View.VISIBLE
            } else {
                val onCallView = detailView.findViewById<OsdkDevOnCallView>(DynamicR.getResId("docv_network_detail_on_call", "id"))
                onCallView.visibility = View.GONE
            }
            return detailView
        }
        return null
    }



    /**
     * Like every listener class below, it holds no state and only forwards the user's input to
     * NetworkInfoManager.
     */
    class SearchKeywordListener: OsdkDevSearchView.TextSearchListener {
        override fun onTextSearch(keyword: String) {
            NetworkInfoManager.keyword = keyword
        }
    }

    class ClearConfirmListener: OsdkDevClearButton.ClearListener {
        override fun onClear() {
            NetworkInfoManager.clearAll()
        }
    }

    /**
     * isSame is not used; the item string alone is stored as the result filter, as in the
     * host, path and method listeners.
     */
    class SuccessFilterListener: OsdkDevDropMenu.ItemSelectListener {
        override fun onItemSelected(item: String, isSame: Boolean) {
            NetworkInfoManager.result = item
        }
    }

    class HostFilterListener: OsdkDevDropMenu.ItemSelectListener {
        override fun onItemSelected(item: String, isSame: Boolean) {
            NetworkInfoManager.host = item
        }
    }

    /**
     * Holds the menu of the view that registered it until clearAllListeners drops the reference.
     */
    class HostMenuListener(private val hostMenu: OsdkDevDropMenu): OptionsListener {
        override fun onOptionsChanged(options: List<String>) {
            hostMenu.updateItems(options)
        }
    }

    class PathFilterListener: OsdkDevDropMenu.ItemSelectListener {
        override fun onItemSelected(item: String, isSame: Boolean) {
            NetworkInfoManager.path = item
        }
    }

    class PathMenuListener(private val pathMenu: OsdkDevDropMenu): OptionsListener {
        override fun onOptionsChanged(options: List<String>) {
            pathMenu.updateItems(options)
        }
    }

    class MethodFilterListener: OsdkDevDropMenu.ItemSelectListener {
        override fun onItemSelected(item: String, isSame: Boolean) {
            NetworkInfoManager.method = item
        }
    }

    /**
     * The new direction is stored in NetworkInfoManager, which is where bindViews reads it back
     * when the view is rebuilt.
     */
    class SortListener: OsdkDevSortButton.SortListener {
        override fun onSortChanged(direction: OsdkDevSortButton.SortDirection) {
            NetworkInfoManager.setSortDirection(direction)
        }
    }

    class ShareListener: OsdkDevShareButton.ShareListener {
        override fun onShare() {
            NetworkInfoManager.shareAll()
        }
    }

    /**
     * Returns true, consuming the long press, only when a record is present, after copyLogId is
     * called; a null item returns false.
     */
    class NetworkItemLongClickListener: ItemLongClickListener<NetworkInfo> {
        override fun onItemLongClick(position: Int, item: NetworkInfo?): Boolean {
            item?.let {
                NetworkInfoManager.copyLogId(item)
                return true
            }
            return false
        }
    }
}
