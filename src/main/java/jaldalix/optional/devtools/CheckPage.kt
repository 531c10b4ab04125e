/*
 * Groups the CheckItems delivered by a LiveData into one titled page with an aggregate status and
 * a filtered view. Construction registers a forever observer on the LiveData. Each non-null list
 * replaces the stored items, recomputes the page status and reports warning and error items to
 * DevToolsErrorReporter once per key. It then rebuilds filteredItems from the SettingsManager
 * status and calls SettingsManager.refreshView(). Subclasses supply typeName and createPage and may
 * override onShown. toString serialises every stored item, not only the filtered ones.
 */
package jaldalix.optional.devtools

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

abstract class CheckPage(
    val title: String,
    private val liveData: LiveData<List<CheckItem>>,
    private val canRefresh: Boolean = false
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var itemList: List<CheckItem> = emptyList()
    /**
     * This list is cleared and refilled in place rather than replaced, so anything holding a
     * reference to it sees each rebuild.
     */
    val filteredItems: MutableList<CheckItem> = mutableListOf()
    /**
     * Stays "未开始" until the first non-null list arrives.
     */
    private var status: String = "未开始"
    val isRefreshable: Boolean get() = canRefresh

    private var isExpanded = false

    /**
     * Holds the keys already reported. Entries are only added, never removed, so a key is reported
     * at most once for the life of the page, even if it later clears and fails again.
     */
    private val reportedErrors = ConcurrentHashMap<String, Boolean>()

    private fun onItemsChanged(newList: List<CheckItem>) {
        if (PatchProxy.proxy(
                arrayOf<Any>(newList),
                this,
                changeQuickRedirect,
                false,
                "2bf7bd64f100ffb08e5b73b00a62831d"
            ) != null
        ) {
            return
        }
        // itemList must be stored first because computeStatus, reportErrors and filterItems all
        // read it. SettingsManager.refreshView() runs last, after filteredItems has been rebuilt.
        itemList = newList
        status = computeStatus()

        // 上报错误信息
        reportErrors(itemList)

        // 过滤并清洗filterItems列表
        filterItems()

        SettingsManager.refreshView()
    }

    private fun reportErrors(itemList: List<CheckItem>) {
        if (PatchProxy.proxy(
                arrayOf<Any>(itemList),
                this,
                changeQuickRedirect,
                false,
                "c6e212df39eb78bca04de1e27160af8f"
            ) != null
        ) {
            return
        }
        itemList.forEach { errorItem ->

            // 过滤不是警告或错误的
            if (errorItem.status != "警告" && errorItem.status != "错误") return@forEach

            // 确保仅上报一次该key对应的error
            if (reportedErrors.containsKey(errorItem.key)) return@forEach

            // The key is recorded before reporting, so when one list holds two error items with
            // key "net", only the first is reported.
            reportedErrors[errorItem.key] = true

            // The message combines the page title with the item's reason, the solution is passed
            // separately, and the timestamp is the current wall-clock time in milliseconds.
            DevToolsErrorReporter.reportSettingsError(
                System.currentTimeMillis(),
                "模块：" + title +
                        "\n错误信息：" + errorItem.reason,
                errorItem.solution
            )
        }
    }

    fun getStatus(): String {
        return status
    }

    /**
     * This block runs after the property initializers declared above it. itemList, filteredItems
     * and reportedErrors therefore exist even if observeForever delivers the current value
     * straight away.
     */
    init {
        val observer: Observer<List<CheckItem>> = object : Observer<List<CheckItem>> {
            override fun onChanged(items: List<CheckItem>?) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(items),
                        this,
                        changeQuickRedirect,
                        false,
                        "3cdf1d940027de282ed1360389f55870"
                    ) != null
                ) {
                    return
                }
                handleItems(items)
            }

            private fun handleItems(items: List<CheckItem>?) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(items),
                        this,
                        changeQuickRedirect,
                        false,
                        "d028eb5c8621925e55180ee0b86bf256"
                    ) != null
                ) {
                    return
                }
                // A null emission is ignored, leaving the previous items, status and filtered list
                // in place.
                if (items != null) {
                    onItemsChanged(items)
                }
            }
        }

        liveData.observeForever(observer)
    }


    fun filterItems() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                "b10cd6501503da8f34a69ad35f3c8134"
            ) != null
        ) {
            return
        }
        // Public so the filtered view can be rebuilt when the filter changes. Matching items keep
        // their order from itemList.
        filteredItems.clear()
        for (settingsItem in itemList) {
            if (matchesFilter(settingsItem)) {
                filteredItems.add(settingsItem)
            }
        }
    }

    private fun matchesFilter(settingsItem: CheckItem): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf<Any>(settingsItem),
            this,
            changeQuickRedirect,
            false,
            "4306aaeb9fa78a4e980b1f269adeb2d9"
        )
        if (proxyResult != null) {
            return proxyResult.result as Boolean
        }
        // "全部状态" lets every item through. Any other selection keeps only items whose status equals
        // it exactly; for example, "警告" keeps warnings only.
        if (SettingsManager.getStatus() == "全部状态") return true
        return SettingsManager.getStatus() == settingsItem.status
    }

    fun toggleExpanded() {
        isExpanded = !isExpanded
    }

    fun isExpanded(): Boolean {
        return isExpanded
    }

    open fun onShown() {}

    override fun toString(): String {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            "f2abb0ceb1b258403a502d2b0d138dba"
        )
        if (proxy != null) {
            return proxy.result as String
        }

        // Uses itemList, so filtered-out items are still included. The array is stored under the
        // title, and a JSONException leaves whatever was built so far.
        val jsonArr = JSONArray()
        val json = JSONObject()
        try {
            for (item in itemList) {
                jsonArr.put(item.toJson())
            }
            json.put(title, jsonArr)
        } catch (ignored: JSONException) {
        }
        return DevDebugUtils.formatJsonSection(title, json)
    }

    abstract val typeName: String
    abstract fun createPage(): CheckPage

    private fun computeStatus(): String {
        val proxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            "0ba6932961231c26f5e480cadee84789"
        )
        if (proxyResult != null) {
            return proxyResult.result as String
        }
        // Precedence is error, then warning, then checking, then success. Example: statuses [成功,
        // 警告, 检测中] give "警告", and [成功, 未开始] give "未开始". An empty list gives "成功", because all() is
        // true on an empty list.
        return when {
            hasError() -> "错误"
            hasWarning() -> "警告"
            hasChecking() -> "检测中"
            allSuccess() -> "成功"
            else -> "未开始"
        }
    }

    private fun hasError(): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            "869007f857b10774845d98a27e4eae01"
        )
        if (proxyResult != null) {
            return proxyResult.result as Boolean
        }
        return itemList.any { it.status == "错误" }
    }

    private fun hasWarning(): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            "e87cada7430a3fa6be4ed8685950fa7c"
        )
        if (proxyResult != null) {
            return proxyResult.result as Boolean
        }
        return itemList.any { it.status == "警告" }
    }

    private fun hasChecking(): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            "6f1f40ed5c40bd01ea07d63063f63322"
        )
        if (proxyResult != null) {
            return proxyResult.result as Boolean
        }
        return itemList.any { it.status == "检测中" }
    }

    private fun allSuccess(): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            "3a346b7c83220a3d1d387cf5fedac098"
        )
        if (proxyResult != null) {
            return proxyResult.result as Boolean
        }
        return itemList.all { it.status == "成功" }
    }
}
