/*
 * Holds six independent MutableLiveData lists of CheckItem, one per info section, each with a post
 * method that writes it and a getter that exposes it read-only. Writers call the post methods and
 * readers observe the LiveData from the getters. Under the LiveData contract, postValue may be
 * called from any thread, the value reaches observers on the main thread, and if several posts
 * land before it runs, only the last is delivered.
 */
package jaldalix.optional.devtools

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

/**
 * 调试信息数据源
 */
object DevToolsInfoRepository {

    /**
     * Each holder starts with no value, so observers receive nothing until the first post for that
     * section.
     */
    private val deviceInfoLiveData = MutableLiveData<List<CheckItem>>()
    private val appInfoLiveData = MutableLiveData<List<CheckItem>>()
    private val sdkInfoLiveData = MutableLiveData<List<CheckItem>>()
    private val packageInfoLiveData = MutableLiveData<List<CheckItem>>()
    private val configJsonLiveData = MutableLiveData<List<CheckItem>>()
    private val keyInfoLiveData = MutableLiveData<List<CheckItem>>()

    /**
     * Returns the same instance, typed as LiveData, so observers cannot set it themselves.
     */
    fun getDeviceInfoLiveData(): LiveData<List<CheckItem>> {
        return deviceInfoLiveData
    }

    /**
     * The list is posted as given, replacing the previous list rather than merging with it.
     */
    fun postDeviceInfoList(
        deviceInfoList: List<CheckItem>
    ) {
        deviceInfoLiveData.postValue(deviceInfoList)
    }
    
    fun getAppInfoLiveData(): LiveData<List<CheckItem>> {
        return appInfoLiveData
    }

    fun postAppInfoList(
        appInfoList: List<CheckItem>
    ) {
        appInfoLiveData.postValue(appInfoList)
    }

    fun getSdkInfoLiveData(): LiveData<List<CheckItem>> {
        return sdkInfoLiveData
    }

    fun postSdkInfoList(
        sdkInfoList: List<CheckItem>
    ) {
        sdkInfoLiveData.postValue(sdkInfoList)
    }

    fun getPackageInfoLiveData(): LiveData<List<CheckItem>> {
        return packageInfoLiveData
    }

    fun postPackageInfoList(
        packageInfoList: List<CheckItem>
    ) {
        packageInfoLiveData.postValue(packageInfoList)
    }

    fun getConfigJsonLiveData(): LiveData<List<CheckItem>> {
        return configJsonLiveData
    }

    fun postConfigJsonList(
        configJsonList: List<CheckItem>
    ) {
        configJsonLiveData.postValue(configJsonList)
    }

    fun getKeyInfoLiveData(): LiveData<List<CheckItem>> {
        return keyInfoLiveData
    }

    fun postKeyInfoList(
        keyInfoList: List<CheckItem>
    ) {
        keyInfoLiveData.postValue(keyInfoList)
    }

}
