/*
 * Stand-in for the host SDK's HostService: the constants the host game hands to the SDK.
 */
package com.bytedance.ttgame.tob.common.host.delegate.api

import com.bytedance.ttgame.tob.framework.service.annotation.IService

interface HostService : IService {
    fun getHostConstantMap(): Map<String, Any?>?
}
