/*
 * Stand-in for APM Insight's com.apm.applog.AppLog: the AppLog instance kept for each aid and its
 * device id.
 */
package com.apm.applog

import java.util.concurrent.ConcurrentHashMap

class AppLog private constructor(private val did: String?) {

    fun getDid(): String? = did

    companion object {
        private val instances = ConcurrentHashMap<String, AppLog>()

        @JvmStatic
        fun getInstance(aid: String): AppLog? = instances[aid]
    }
}
