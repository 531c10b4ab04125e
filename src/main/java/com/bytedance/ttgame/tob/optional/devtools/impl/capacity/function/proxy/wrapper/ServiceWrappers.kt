/*
 * The wrapper objects ServiceProxyManager hands out for each optional service interface. Each
 * implements the interface and forwards every call to the instance registered in ServiceManager at
 * call time, which, once the service proxies are installed, is the recording proxy.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.capacity.function.proxy.wrapper

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService
import com.bytedance.ttgame.tob.optional.aweme.api.IGameRoleService
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService
import com.bytedance.ttgame.tob.optional.cps.api.ICpsService
import com.bytedance.ttgame.tob.optional.livesdk.api.LiveSdkService
import com.bytedance.ttgame.tob.optional.screenrecord.api.IScreenRecordService
import com.bytedance.ttgame.tob.optional.share.api.IShareService
import com.bytedance.ttgame.tob.optional.teamplay.api.service.ITeamPlayService
import com.bytedance.ttgame.tob.optional.union.api.IUnionService
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy

/**
 * Builds a dynamic proxy for one interface. Its handler looks the service up again on every call,
 * so a wrapper made before the recording proxy is registered still reaches that proxy later. The
 * cast is unchecked because newProxyInstance returns Any.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> forwardTo(service: Class<T>): T =
    Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, method, args ->
        try {
            // A method with no parameters arrives with args null, which is spread as an empty
            // array.
            method.invoke(ServiceManager.getService(service), *(args ?: arrayOf()))
        } catch (e: InvocationTargetException) {
            // Method.invoke wraps whatever the service throws. Rethrowing the cause lets callers
            // catch the service's own exception types.
            throw e.targetException
        }
    } as T

/**
 * Each object delegates through Kotlin's by clause to one proxy, created when the object is
 * initialized and kept for its lifetime.
 */
object WrapperIUnionService : IUnionService by forwardTo(IUnionService::class.java)
object WrapperICpsService : ICpsService by forwardTo(ICpsService::class.java)
object WrapperIShareService : IShareService by forwardTo(IShareService::class.java)
object WrapperLiveSdkService : LiveSdkService by forwardTo(LiveSdkService::class.java)
object WrapperICloudGameService : ICloudGameService by forwardTo(ICloudGameService::class.java)
object WrapperITeamPlayService : ITeamPlayService by forwardTo(ITeamPlayService::class.java)
object WrapperIScreenRecordService : IScreenRecordService by forwardTo(IScreenRecordService::class.java)
object WrapperIAwemeService : IAwemeService by forwardTo(IAwemeService::class.java)
object WrapperIGameRoleService : IGameRoleService by forwardTo(IGameRoleService::class.java)
