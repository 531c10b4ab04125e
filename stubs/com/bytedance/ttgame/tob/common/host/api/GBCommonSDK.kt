/* Stand-in for the host SDK's static GBCommonSDK facade: it asks the registered GBCommonApi. */
package com.bytedance.ttgame.tob.common.host.api

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager

object GBCommonSDK {
    @JvmStatic
    fun isInited(): Boolean = ServiceManager.getService(GBCommonApi::class.java).isInited()
}
