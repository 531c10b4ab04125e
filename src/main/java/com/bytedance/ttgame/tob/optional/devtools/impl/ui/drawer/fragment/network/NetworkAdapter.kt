/*
 * Lists recorded network requests in a RecyclerView in the same way as the log adapter: the
 * singleton observes DevToolsLiveDataHub.getNetworks, swaps in each emitted list and rebinds every
 * row. Each bind writes timing, HTTP and response codes, path, log id, duration, method and size
 * into a holder whose views are resolved once by name. It also shows an error marker for failed
 * requests and attaches click handlers that carry the row position.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.fragment.network

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR

import android.arch.lifecycle.Observer
import android.support.v7.widget.RecyclerView
import jaldalix.optional.devtools.NetworkInfo
import jaldalix.optional.devtools.ListAdapterBase
import jaldalix.optional.devtools.DevResources
import jaldalix.optional.devtools.DevToolsLiveDataHub
import jaldalix.optional.devtools.getSafely

internal object NetworkAdapter : ListAdapterBase<NetworkInfo, NetworkAdapter.NetworkViewHolder>() {

    // Keeps the adapter in sync with the recorded network requests
    private object observer : Observer<List<NetworkInfo>> {
        override fun onChanged(list: List<NetworkInfo>?) {
            onNetworkInfoListChanged(list)
        }

        private fun onNetworkInfoListChanged(list: List<NetworkInfo>?) {
            networkInfoList = list
            notifyDataSetChanged()
        }
    }

    private var networkInfoList: List<NetworkInfo>? = null

    /**
     * Registration happens once, when the object is first touched; updates then arrive without any
     * lifecycle owner.
     */
    init {
        DevToolsLiveDataHub.getNetworks.observeForever(observer)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): NetworkViewHolder =
        NetworkViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(
                    DynamicR.getResId("osdk_item_devtools_fragment_network", "layout"),
                    viewGroup, false
                )
        )

    override fun onBindViewHolder(networkViewHolder: NetworkViewHolder, position: Int) {
        // A position with no entry leaves the holder as it was last bound.
        networkInfoList.getSafely(position)?.let { networkInfo ->
            networkViewHolder.timeView.text = networkInfo.happenTimeText
            // Plain concatenation, e.g. httpCode 200 gives "httpCode: 200".
            networkViewHolder.httpCodeView.text = "httpCode: " + networkInfo.httpCode
            networkViewHolder.responseCodeView.text = "code: " + networkInfo.responseCode

            // Set in both directions since holders are recycled: a successful request reusing a
            // failed row's holder would otherwise still show the error marker.
            if (!networkInfo.isSuccess) {
                networkViewHolder.networkErrorView.visibility = View.VISIBLE
            } else {
                networkViewHolder.networkErrorView.visibility = View.GONE
            }

            // The second argument equals the prefix length: "path: " is 6 characters and "log_id:
            // " below is 8, so changing a prefix means changing its number too.
            networkViewHolder.requestPathView.text =
                DevResources.buildBoldText("path: " + networkInfo.path, 6)
            networkViewHolder.logIdView.text = DevResources.buildBoldText("log_id: " + networkInfo.logId, 8)

            networkViewHolder.spendTimeView.text = networkInfo.spendTimeText
            networkViewHolder.requestMethodView.text = networkInfo.requestMethodName
            networkViewHolder.responseSizeView.text = networkInfo.responseSizeText

            // Positions are fixed at bind time; a new list triggers notifyDataSetChanged, so
            // visible rows rebind with current positions.
            networkViewHolder.itemView.setOnClickListener(NetworkItemClickListener(position))
            networkViewHolder.itemView.setOnLongClickListener(NetworkItemLongClickListener(position))
        }
    }

    /**
     * Zero before the first emission, while the list is still null.
     */
    override fun getItemCount(): Int = networkInfoList?.size ?: 0

    // Forwards a click on the row at the bound position
    private class NetworkItemClickListener(private val position: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            // A position that is stale after the list shrank is dropped.
            if (position in 0 until itemCount) {
                onItemClickTrigger(position, networkInfoList.getSafely(position))
            }
        }
    }

    // Forwards a long click on the row at the bound position; out of range it is not consumed.
    private class NetworkItemLongClickListener(private val position: Int) : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            if (position in 0 until itemCount) {
                return onItemLongClickTrigger(position, networkInfoList.getSafely(position))
            }
            return false
        }
    }

    class NetworkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeView: TextView =
            itemView.findViewById(DynamicR.getResId("tv_fragment_network_item_time", "id"))
        val httpCodeView: TextView =
            itemView.findViewById(DynamicR.getResId("tv_fragment_http_code", "id"))
        val responseCodeView: TextView =
            itemView.findViewById(DynamicR.getResId("tv_fragment_response_code", "id"))
        val networkErrorView: TextView =
            itemView.findViewById(DynamicR.getResId("tv_fragment_network_error", "id"))
        val requestPathView: TextView =
            itemView.findViewById(DynamicR.getResId("tv_fragment_request_path", "id"))
        val logIdView: TextView =
            itemView.findViewById(DynamicR.getResId("tv_fragment_log_id", "id"))
        val spendTimeView: TextView =
            itemView.findViewById(DynamicR.getResId("tv_fragment_spend_time", "id"))
        val requestMethodView: TextView =
            itemView.findViewById(DynamicR.getResId("tv_fragment_request_method", "id"))
        val responseSizeView: TextView =
            itemView.findViewById(DynamicR.getResId("tv_fragment_response_size", "id"))
    }
}
