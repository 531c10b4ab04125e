/*
 * Stand-in for the host SDK's InitInterceptor: a step the SDK runs during init on the game's
 * activity; it answers through the callback whether init may go on.
 */
package com.bytedance.ttgame.tob.common.host.base.api.core

import android.app.Activity

interface InitInterceptor {
    fun intercept(activity: Activity, callback: (Boolean, String) -> Unit)
}
