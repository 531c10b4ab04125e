/*
 * Subscribed by DevToolsService to osdk_on_prepare_success; it ignores the payload and calls
 * DevToolsLifecycle.notifyPrepare.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl

import jaldalix.optional.devtools.DevToolsLifecycle

object PrepareSuccessListener : (Any) -> Unit {

    override fun invoke(it: Any) {
        DevToolsLifecycle.notifyPrepare()
    }
}
