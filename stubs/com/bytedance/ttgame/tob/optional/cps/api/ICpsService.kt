/* Stand-in for the host SDK's CPS attribution service, reached only through a reflective proxy. */
package com.bytedance.ttgame.tob.optional.cps.api

import com.bytedance.ttgame.tob.framework.service.annotation.IService

interface ICpsService : IService
