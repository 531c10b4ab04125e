/*
 * Shows one network error as a full-screen page with its details and with copy, share, report and
 * close actions. show stores the NetworkInfo in a static map under a fresh integer label and puts
 * only that label in the Intent. The activity reads the info back lazily through networkInfo and
 * removes it in onDestroy. The map size therefore counts pages that were started but not yet
 * destroyed, and show uses it to limit how many can pile up.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.capacity.network

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import jaldalix.optional.devtools.DevToolsApi
import jaldalix.optional.devtools.DevToolsReporter
import jaldalix.optional.devtools.NetworkInfo
import jaldalix.optional.devtools.NetworkInfoManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** 网络数据错误提示展示的页面 */
class NetworkErrorActivity : Activity() {

    /**
     * Resolved at the start of onCreate; it also stores the label in networkInfoLabel so that
     * onDestroy removes the same map entry. It is null, and the page finishes, when the map has no
     * entry for the label, as after the process was restarted.
     */
    private val networkInfo by lazy {
        networkInfoLabel = intent.getIntExtra(EXTRA_NETWORK_INFO_LABEL, NO_LABEL)
        if (networkInfoLabel == NO_LABEL) {
            finish()
        }
        val info = getInfo(networkInfoLabel)
        if (info == null) {
            finish()
        }
        return@lazy info
    }

    /**
     * Stays NO_LABEL until networkInfo is first read; storeInfo issues labels from 1 upward, so
     * removing NO_LABEL touches no entry.
     */
    private var networkInfoLabel = NO_LABEL

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val networkInfo = networkInfo ?: return
        // On Android O (API 26) the requested orientation is left unchanged; on other versions it
        // is sensor portrait or sensor landscape, following DevToolsApi.isSensorPortrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = if (DevToolsApi.isSensorPortrait()) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        }
        // The layout and every view id are looked up by resource name and type through DynamicR.
        setContentView(
            DynamicR.getResId(
                "osdk_dialog_devtools_network_error",
                "layout"
            )
        )
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        ) // 全屏显示

        findViewById<TextView>(
            DynamicR.getResId(
                "tv_dialog_network_error_version",
                "id"
            )
        ).text = "SDK 版本：${DevToolsApi.getHostVersion().first}"
        findViewById<TextView>(
            DynamicR.getResId(
                "tv_dialog_network_error_path",
                "id"
            )
        ).text = "接口名称：${networkInfo.path}"
        findViewById<TextView>(
            DynamicR.getResId(
                "tv_dialog_network_error_http_code",
                "id"
            )
        ).text = "http 状态码：${networkInfo.httpCode}"
        findViewById<TextView>(
            DynamicR.getResId(
                "tv_dialog_network_error_response_code",
                "id"
            )
        ).text = "code：${networkInfo.responseCode}"
        findViewById<TextView>(
            DynamicR.getResId(
                "tv_dialog_network_error_response_message",
                "id"
            )
        ).text = "错误原因：${networkInfo.responseMessage}"
        val solutionTextView = findViewById<TextView>(
            DynamicR.getResId(
                "tv_dialog_network_error_solution",
                "id"
            )
        )
        // An empty solution hides the row entirely instead of showing an empty label.
        if (networkInfo.networkSolution.isNotEmpty()) {
            solutionTextView.text = "处理建议：${networkInfo.networkSolution}"
            solutionTextView.visibility = View.VISIBLE
        } else {
            solutionTextView.visibility = View.GONE
        }
        findViewById<TextView>(
            DynamicR.getResId(
                "tv_dialog_network_error_log_id",
                "id"
            )
        ).text = "logId：${networkInfo.logId}"

        findViewById<TextView>(
            DynamicR.getResId(
                "tv_dialog_network_error_copy",
                "id"
            )
        ).setOnClickListener {
            NetworkInfoManager.copyItem(networkInfo)
        }

        findViewById<TextView>(
            DynamicR.getResId(
                "tv_dialog_network_error_share",
                "id"
            )
        ).setOnClickListener {
            NetworkInfoManager.shareItem(networkInfo)
        }

        findViewById<TextView>(
            DynamicR.getResId(
                "tv_dialog_network_error_report",
                "id"
            )
        ).setOnClickListener {
            NetworkInfoManager.reportItem(networkInfo)
        }
        findViewById<TextView>(
            DynamicR.getResId(
                "tv_dialog_network_error_confirm",
                "id"
            )
        ).setOnClickListener {
            finish()
        }

        // Reported after the views are filled, each time onCreate runs.
        DevToolsReporter.reportNetworkError(networkInfo)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the entry lowers the map size that show checks against MAX_ACTIVITIES.
        removeInfo(networkInfoLabel)
    }

    companion object {

        private const val EXTRA_NETWORK_INFO_LABEL = "network_info_label"
        private const val NO_LABEL = -1
        private const val MAX_ACTIVITIES = 8

        /**
         * Keyed by labels from labelCounter; show adds entries and onDestroy removes them.
         */
        private val networkInfoMap = ConcurrentHashMap<Int, NetworkInfo>()

        private val labelCounter = AtomicInteger(0)


        fun show(networkInfo: NetworkInfo) {
            // 避免弹窗太多
            if (networkInfoMap.size > MAX_ACTIVITIES) {
                return
            }
            // When there is no top context, no activity is started and nothing is stored.
            val context = DevToolsApi.getTopContext()
            if (context != null) {
                val label = storeInfo(networkInfo)
                val intent = Intent(context, NetworkErrorActivity::class.java)
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra(EXTRA_NETWORK_INFO_LABEL, label)
                context.startActivity(intent)
            }
        }

        private fun storeInfo(networkInfo: NetworkInfo): Int {
            // incrementAndGet from 0 yields 1, 2, 3 and so on, so each stored info gets a distinct
            // label that differs from NO_LABEL.
            val label = labelCounter.incrementAndGet()
            networkInfoMap[label] = networkInfo
            return label
        }

        private fun removeInfo(label: Int) {
            networkInfoMap.remove(label)
        }

        private fun getInfo(label: Int): NetworkInfo? {
            return networkInfoMap[label]
        }
    }
}
