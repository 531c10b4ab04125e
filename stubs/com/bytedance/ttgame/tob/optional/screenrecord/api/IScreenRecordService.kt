/* Stand-in for the host SDK's screen-record service, reached only through a reflective proxy. */
package com.bytedance.ttgame.tob.optional.screenrecord.api

import com.bytedance.ttgame.tob.framework.service.annotation.IService

interface IScreenRecordService : IService
