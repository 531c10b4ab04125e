/*
 * Stand-in for the host SDK's plugin context: keeps the init interceptors that plug-ins register,
 * ordered by priority, and runs them during init.
 */
package com.bytedance.ttgame.tob.common.host.base.api.core

import android.app.Activity
import com.bytedance.ttgame.tob.framework.service.annotation.IService

interface IPluginContext : IService {
    fun registerInitInterceptorWithPriority(interceptor: InitInterceptor, priority: Int)
}

/** The host's plugin context: runs the registered interceptors in priority order. */
class PluginContext : IPluginContext {

    val interceptors = mutableListOf<Pair<Int, InitInterceptor>>()

    override fun registerInitInterceptorWithPriority(interceptor: InitInterceptor, priority: Int) {
        interceptors.add(priority to interceptor)
        interceptors.sortBy { it.first }
    }

    /** Runs each interceptor on [activity]; answers whether all of them let init go on. */
    fun runInterceptors(activity: Activity): Boolean = interceptors.all { (_, interceptor) ->
        var passed = false
        interceptor.intercept(activity) { ok, _ -> passed = ok }
        passed
    }
}
