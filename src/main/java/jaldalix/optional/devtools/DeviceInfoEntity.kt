/*
 * Builds the device information page. Each time the page is created or shown, a background task
 * reads brand, model, OS and API versions, screen resolution and free storage into a new list.
 * That list is posted to DevToolsInfoRepository in place of the previous one.
 */
package jaldalix.optional.devtools

object DeviceInfoEntity : CheckPage(
    "设备基本信息",
    DevToolsInfoRepository.getDeviceInfoLiveData(),
    true
) {

    const val TAG = "EntityDeviceInfo"

    override fun createPage(): CheckPage {
        scheduleCollect()
        return this
    }

    override val typeName: String get() {
        return TAG
    }

    /**
     * Collecting again on every show keeps changing values such as free storage current.
     */
    override fun onShown() {
        scheduleCollect()
    }

    private fun scheduleCollect() {
        DevExecutors.getWorkBackground().execute(DeviceInfoRunnable)
    }

    private fun collectDeviceInfo() {
        // A new list on each run, so repeated collections replace the earlier results instead of
        // adding to them.
        val deviceInfoList = ArrayList<CheckItem>()
        deviceInfoList.add(CheckItem.success("设备品牌", AppInfoUtils.brand))
        deviceInfoList.add(CheckItem.success("设备型号", AppInfoUtils.model))
        deviceInfoList.add(CheckItem.success("操作系统版本", AppInfoUtils.osVersion))
        deviceInfoList.add(CheckItem.success("Api 版本", AppInfoUtils.sdkVersion))
        deviceInfoList.add(CheckItem.success("屏幕分辨率", AppInfoUtils.screenResolution))
        deviceInfoList.add(CheckItem.success("SD 卡剩余空间", AppInfoUtils.externalStorageUsage))
        deviceInfoList.add(CheckItem.success("系统剩余空间", AppInfoUtils.dataStorageUsage))
        DevToolsInfoRepository.postDeviceInfoList(deviceInfoList)
    }

    object DeviceInfoRunnable : Runnable {
        override fun run() {
            collectDeviceInfo()
        }
    }


}
