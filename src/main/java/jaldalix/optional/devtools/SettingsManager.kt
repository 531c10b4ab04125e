/*
 * Manages the settings check entities held by BaseInfoManager under the "settings" name, and
 * publishes a filtered view of them. Adding an entity, calling refresh, changing the selected
 * status or resetting all rebuild that view. Each entity filters its own items, and only entities
 * with items left are pushed to SettingsRepository. currentStatus holds the status option the user
 * picked. Sharing exports the given list to a timestamped JSON file. Reporting serializes the list
 * and sends it under the "settings" category.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR

import jaldalix.android.support.annotation.ColorRes

object SettingsManager : BaseInfoManager<SettingsEntity>("settings") {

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
    override fun addSettings(settingsEntity: SettingsEntity): Boolean {
        if (super.addSettings(settingsEntity)) {
            refreshFilteredList()
            return true
        }
        return false
    }

    @Synchronized
    fun refresh() {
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
    override fun shareSettings(infoList: List<SettingsEntity>) {
        val data = ArrayList<Any>()
        data.addAll(infoList)
        ShareHelper.exportAndShare(
            TYPE_NAME, createFileName(), data, ShareCallback(), "",
            TextHelper.getString(DynamicR.getResId("osdk_string_devtools_share_settings", "string")))
    }

    /**
     * For example, at 1700000000000 ms this yields "settings_1700000000000.json".
     */
    private fun createFileName(): String = "${TYPE_NAME}_${System.currentTimeMillis()}.json"

    override fun checkInfo(info: SettingsEntity) {}

    /**
     * When the serialized text is blank, for example from an empty list, a toast is shown and
     * nothing is sent. Otherwise the report carries the formatted current time, a file name in the
     * same pattern used for sharing, and the serialized text.
     */
    override fun reportSettings(infoList: List<SettingsEntity>) {
        val data = listToString(infoList)
        if (data.isBlank()) {
            DevToast.showToast("当前没有配置检测信息")
            return
        }
        val creatTimeMs = CrashTextFormatter.formatCurrentTime()
        val category = "settings"
        val reportFile = createFileName()
        RequestHelper.RequestClient.report(category,
            creatTimeMs,
            TextHelper.getString(DynamicR.getResId("osdk_string_devtools_report_click_to_detail", "string")),
            true,
            reportFile,
            data,
            RequestHelper.getDefaultCallback()
        )
    }

    override fun onReset() {
        refreshFilteredList()
    }

    override fun getTypeKey(): String = "settingsInfo"

    override fun saveChanged() {
        for (entity in list) {
            saveIfDirty(entity)
        }
    }

    /**
     * Walks the whole list and publishes a newly built list each time. For example, with three
     * entities where one has no filtered items left, only two reach SettingsRepository.
     */
    override fun refreshFilteredList() {
        val newList = mutableListOf<SettingsEntity>()
        for (entity in list) {
            if (hasItems(entity)) {
                newList.add(entity)
            }
        }
        SettingsRepository.setSettings(newList)
    }

    /**
     * filterItems must run before filteredItems is read, because this check both refreshes the
     * filter and tests its result.
     */
    private fun hasItems(entity: SettingsEntity): Boolean {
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
    private fun saveIfDirty(entity: SettingsEntity) {
        if (entity.isRefreshable()) {
            entity.onShown()
        }
    }

    class ShareCallback : ShareHelper.ShareListener {
        override fun onSuccess() {
            DevToast.showToast(
                DynamicR.getResId("osdk_string_devtools_share_settings_fail", "string"))
        }

        override fun onFailure() {}
    }
}
