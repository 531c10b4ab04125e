/*
 * Manages the settings check entities held by BaseInfoManager under the "settings" name, and
 * publishes a filtered view of them. Adding an entity, calling refresh, changing the selected
 * status or resetting all rebuild that view. Each entity filters its own items, and only entities
 * with items left are pushed to DevToolsLiveDataHub. currentStatus holds the status option the user
 * picked. Sharing exports the given list to a timestamped JSON file. Reporting serializes the list
 * and sends it under the "settings" category.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR

import android.support.annotation.ColorRes

object SettingsManager : BaseInfoManager<CheckPage>("settings") {

    private const val TYPE_NAME = "settings"

    /**
     * Starts at ALL_STATUS, the first entry of getStatusOptions. Only setStatus changes it.
     */
    private var currentStatus = DevToolsConstants.StatusTexts.ALL_STATUS

    /**
     * Rebuilds the view only when the base class accepts the entity. A rejected add leaves the
     * published list untouched and returns false.
     */
    @Synchronized
    override fun addItem(settingsEntity: CheckPage): Boolean {
        if (super.addItem(settingsEntity)) {
            refreshFilteredList()
            return true
        }
        return false
    }

    @Synchronized
    fun refreshView() {
        refreshFilteredList()
    }

    /**
     * Builds a new list on each call. ALL_STATUS comes first, matching the initial value of
     * currentStatus.
     */
    fun getStatusOptions(): List<String> = mutableListOf(
        DevToolsConstants.StatusTexts.ALL_STATUS,
        DevToolsConstants.StatusTexts.NOT_STARTED,
        DevToolsConstants.StatusTexts.CHECKING,
        DevToolsConstants.StatusTexts.SUCCESS,
        DevToolsConstants.StatusTexts.FAILURE,
        DevToolsConstants.StatusTexts.WARNING,
    )

    fun getStatus(): String = currentStatus

    /**
     * Picking the status that is already selected does nothing, so reselecting an option skips a
     * rebuild.
     */
    fun setStatus(status: String) {
        if (currentStatus != status) {
            currentStatus = status
            refreshFilteredList()
        }
    }

    /**
     * Widens the entities into an ArrayList<Any> to form the export payload. The file name is
     * built fresh, so each share gets its own timestamp.
     */
    override fun doShare(infoList: List<CheckPage>) {
        val data = ArrayList<Any>()
        data.addAll(infoList)
        ExportHelper.exportAndShare(
            TYPE_NAME, createFileName(), data, ShareCallback(), "",
            DevResources.getString(DynamicR.getResId("osdk_string_devtools_share_settings", "string")))
    }

    /**
     * For example, at 1700000000000 ms this yields "settings_1700000000000.json".
     */
    private fun createFileName(): String = "${TYPE_NAME}_${System.currentTimeMillis()}.json"

    override fun doReportItem(info: CheckPage) {}

    /**
     * When the serialized text is blank, for example from an empty list, a toast is shown and
     * nothing is sent. Otherwise the report carries the formatted current time, a file name in the
     * same pattern used for sharing, and the serialized text.
     */
    override fun doReport(infoList: List<CheckPage>) {
        val data = infoList.listToString()
        if (data.isBlank()) {
            DevToast.showToast("当前没有配置检测信息")
            return
        }
        val currentTime = DevDebugUtils.formatCurrentTime()
        val category = "settings"
        val reportFile = createFileName()
        DevToolsReport.DevToolsReporter.report(category,
            currentTime,
            DevResources.getString(DynamicR.getResId("osdk_string_devtools_report_click_to_detail", "string")),
            true,
            reportFile,
            data,
            DevToolsReport.getDefaultCallback()
        )
    }

    override fun doClear() {
        refreshFilteredList()
    }

    override fun onDirectionChanged() = refreshFilteredList()

    override val copyTag: String get() = "settingsInfo"

    override fun doRefresh() {
        for (entity in itemList) {
            refreshEntity(entity)
        }
    }

    /**
     * Walks the whole list and publishes a newly built list each time. For example, with three
     * entities where one has no filtered items left, only two reach DevToolsLiveDataHub.
     */
    fun refreshFilteredList() {
        val newList = mutableListOf<CheckPage>()
        for (entity in itemList) {
            if (hasItems(entity)) {
                newList.add(entity)
            }
        }
        DevToolsLiveDataHub.setSettings(newList)
    }

    /**
     * filterItems must run before filteredItems is read, because this check both refreshes the
     * filter and tests its result.
     */
    fun hasItems(entity: CheckPage): Boolean {
        entity.filterItems()
        return entity.filteredItems.isNotEmpty()
    }

    @ColorRes
    fun getStatusColor(statusString: String) = when(statusString) {
        DevToolsConstants.StatusTexts.SUCCESS
        -> DynamicR.getResId("osdk_color_devtools_settings_status_success", "color")
        DevToolsConstants.StatusTexts.CHECKING
        -> DynamicR.getResId("osdk_color_devtools_settings_status_checking", "color")
        DevToolsConstants.StatusTexts.NOT_STARTED
        -> DynamicR.getResId("osdk_color_devtools_settings_status_not_start", "color")
        DevToolsConstants.StatusTexts.WARNING
        -> DynamicR.getResId("osdk_color_devtools_settings_status_warn", "color")
        DevToolsConstants.StatusTexts.FAILURE
        -> DynamicR.getResId("osdk_color_devtools_settings_status_fail", "color")
        else
        -> DynamicR.getResId("osdk_color_devtools_settings_status_not_start", "color")
    }

    /**
     * Only refreshable entities get onShown. All others are skipped.
     */
    private fun refreshEntity(entity: CheckPage) {
        if (entity.isRefreshable) {
            entity.onShown()
        }
    }

    class ShareCallback : ExportHelper.ExportListener {
        override fun onFailure() {
            DevToast.showToast(
                DynamicR.getResId("osdk_string_devtools_share_settings_fail", "string"))
        }

        override fun onSuccess() {}
    }
}
