/* Stand-in for the host SDK's live (broadcast/audience) service, reached only through a reflective proxy. */
package com.bytedance.ttgame.tob.optional.livesdk.api

import com.bytedance.ttgame.tob.framework.service.annotation.IService

interface LiveSdkService : IService
