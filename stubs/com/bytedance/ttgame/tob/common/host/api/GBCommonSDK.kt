/* Stand-in for the host SDK's static GBCommonSDK facade: it asks the registered GBCommonApi. */
package com.bytedance.ttgame.tob.common.host.api

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager

object GBCommonSDK {
    @JvmStatic
    fun isInited(): Boolean = ServiceManager.getService(GBCommonApi::class.java).isInited()

    @JvmStatic
    fun getApkAttributionEx(): String? = ServiceManager.getService(GBCommonApi::class.java)?.getApkAttributionEx()

    @JvmStatic
    fun getApkAttribution(): String? = ServiceManager.getService(GBCommonApi::class.java)?.getApkAttribution()

    @JvmStatic
    fun getPackageChannel(): String? = ServiceManager.getService(GBCommonApi::class.java)?.getPackageChannel()

    @JvmStatic
    fun getHumeChannel(): String? = ServiceManager.getService(GBCommonApi::class.java)?.getHumeChannel()

    @JvmStatic
    fun getOpenExtraInfo(): String? = ServiceManager.getService(GBCommonApi::class.java)?.getOpenExtraInfo()
}
