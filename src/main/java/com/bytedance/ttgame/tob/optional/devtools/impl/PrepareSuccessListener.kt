/*
 * Subscribed by DevToolsService to osdk_on_prepare_success; it ignores the payload and calls
 * ServiceProxyManager.notifyPrepare.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl

import jaldalix.optional.devtools.ServiceProxyManager

object PrepareSuccessListener : (Any) -> Unit {

    override fun invoke(it: Any) {
        ServiceProxyManager.notifyPrepare()
    }
}
