/*
 * Keeps a capped, thread-safe list of items for one devtools drawer and turns user actions on it
 * into calls to abstract subclass hooks. Each public action (sort, share, report, clear, copy or
 * refresh) first does its work, either through a do* hook or directly on the list. It then logs a
 * click through UiReporter, tagged with the drawer type, the action name, and whether the click
 * came from the main list or a detail view. Subclasses fill the list with addItem or addAll and
 * read it through itemList, which is the same list the base class clears and copies.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn.OsdkDevSortButton
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 基础信息管理器基类
 */
abstract class BaseInfoManager<T>(private val drawerType: String) {

    companion object {
        /**
         * Upper bound on held items. Once the list reaches it, addItem returns false and the item
         * is dropped.
         */
        private const val MAX_ITEMS = 8192
    }

    /**
     * Copy-on-write, so the drawer can iterate the list while entries are added from other
     * threads. Each add copies the backing array.
     */
    private val items = CopyOnWriteArrayList<T>()
    private var direction: OsdkDevSortButton.SortDirection = OsdkDevSortButton.SortDirection.DESC

    protected val itemList: CopyOnWriteArrayList<T> get() = items

    open fun addItem(info: T): Boolean {
        if (items.size < MAX_ITEMS) {
            items.add(info)
            return true
        }
        return false
    }

    open fun addAll(infoList: List<T>): Boolean {
        // Only the current size is tested, so a whole batch is accepted whenever fewer than
        // MAX_ITEMS items are held. For example, at 8191 items a batch of 10 is added in full.
        return if (items.size < MAX_ITEMS) {
            items.addAll(infoList)
            true
        } else {
            false
        }
    }

    fun setSortDirection(direction: OsdkDevSortButton.SortDirection) {
        // Setting the same direction again does nothing: onDirectionChanged is not called and no
        // click is reported.
        if (this.direction != direction) {
            this.direction = direction
            onDirectionChanged()
            DevToolsReporter.reportFunctionClick(drawerType, "sort", "main")
        }
    }

    fun getSortDirection(): OsdkDevSortButton.SortDirection {
        return direction
    }

    fun shareItem(info: T) {
        doShare(listOf(info))
        DevToolsReporter.reportFunctionClick(drawerType, "share", "detail")
    }

    fun shareAll() {
        doShare(items)
        DevToolsReporter.reportFunctionClick(drawerType, "share", "main")
    }

    fun reportItem(info: T) {
        doReportItem(info)
        DevToolsReporter.reportFunctionClick(drawerType, "report", "detail")
    }

    fun reportAll() {
        doReport(items)
        DevToolsReporter.reportFunctionClick(drawerType, "report", "main")
    }

    fun clearAll() {
        // The list is emptied before doClear runs, so the hook already sees no items.
        items.clear()
        doClear()
        DevToolsReporter.reportFunctionClick(drawerType, "clear", "main")
    }

    fun copyItem(info: T) {
        DevDebugUtils.copyToClipboard(
            info.toString(), DevResources.getString(DynamicR.getResId("osdk_string_devtools_copy_to_clipboard", "string")),
            copyTag)
        DevToolsReporter.reportFunctionClick(drawerType, "copy", "detail")
    }

    fun copyAll() {
        val sb = StringBuilder()
        // Each item's toString text is appended with no separator between items.
        items.forEach { sb.append(it.toString()) }
        DevDebugUtils.copyToClipboard(
            sb.toString(),
            DevResources.getString(DynamicR.getResId("osdk_string_devtools_copy_to_clipboard", "string")),
            copyTag
        )
        DevToolsReporter.reportFunctionClick(drawerType, "copy", "main")
    }

    fun refresh() {
        doRefresh()
        DevToolsReporter.reportFunctionClick(drawerType, "refresh", "main")
    }

    protected abstract fun doShare(list: List<T>)

    protected abstract fun doReportItem(info: T)

    protected abstract fun doReport(list: List<T>)

    protected abstract fun doClear()

    protected abstract fun doRefresh()

    protected abstract fun onDirectionChanged()

    protected abstract val copyTag: String
}
