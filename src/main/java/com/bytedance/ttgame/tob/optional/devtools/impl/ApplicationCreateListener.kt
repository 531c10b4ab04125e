/*
 * Subscribed by DevToolsService to osdk_on_application_create; it ignores the payload and hands
 * the context given to onCreate to ActivityTracker.onApplicationCreate, which shows the sphere.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl

import android.content.Context
import jaldalix.optional.devtools.ActivityTracker

class ApplicationCreateListener(private val context: Context?) : (Any) -> Unit {

    override fun invoke(it: Any) {
        ActivityTracker.onApplicationCreate(context)
    }
}
