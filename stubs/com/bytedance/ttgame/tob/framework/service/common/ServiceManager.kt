/*
 * Stand-in for the host framework's ServiceManager: a registry that hands out the implementation
 * registered for a service interface, or null when none is.
 */
package com.bytedance.ttgame.tob.framework.service.common

import java.util.concurrent.ConcurrentHashMap

object ServiceManager {

    private val services = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    fun <T : Any> registerService(serviceClass: Class<T>, service: T) {
        services[serviceClass] = service
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> getService(serviceClass: Class<T>): T =
        services[serviceClass] as T
}
