/* Stand-in for the host SDK's share request model; only its result callback is used. */
package com.bytedance.ttgame.tob.optional.share.api

import com.bytedance.ttgame.tob.optional.share.api.callback.TTShareEventCallback

open class TTShareModel(var eventCallBack: TTShareEventCallback)
