/*
 * An init step that DevToolsService.onPrepare registers at priority 0; it never holds up init and
 * only records that it ran.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl

import android.app.Activity
import com.bytedance.ttgame.tob.common.host.base.api.core.InitInterceptor
import jaldalix.optional.devtools.DevToolsApi
import jaldalix.optional.devtools.InitStateFlags

class DevToolsInitInterceptor : InitInterceptor {

    override fun intercept(activity: Activity, callback: (Boolean, String) -> Unit) {
        // The callback fires before the flag and the event, so success is reported to the caller
        // first.
        callback(true, "success")
        InitStateFlags.markInterceptorDone()
        DevToolsApi.sendEvent("osdk_init_interceptor_success", null)
    }
}
