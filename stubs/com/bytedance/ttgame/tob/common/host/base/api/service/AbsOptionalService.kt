/*
 * Stand-in for the host SDK's AbsOptionalService: the base of an optional plug-in service, which
 * the host creates and tells onCreate.
 */
package com.bytedance.ttgame.tob.common.host.base.api.service

import android.content.Context
import com.bytedance.ttgame.tob.framework.service.annotation.IService

abstract class AbsOptionalService : IService {
    open fun onCreate(context: Context?) {}
}
