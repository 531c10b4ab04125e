/* Stand-in for the host SDK's common API service (what GBCommonSDK delegates to). */
package com.bytedance.ttgame.tob.common.host.api

import com.bytedance.ttgame.tob.framework.service.annotation.IService

interface GBCommonApi : IService {
    fun isInited(): Boolean
    fun getApkAttributionEx(): String?
    fun getApkAttribution(): String?
    fun getPackageChannel(): String?
    fun getHumeChannel(): String?
    fun getOpenExtraInfo(): String?
}
