/* Stand-in for the host SDK's share service, reached only through a reflective proxy. */
package com.bytedance.ttgame.tob.optional.share.api

import com.bytedance.ttgame.tob.framework.service.annotation.IService

interface IShareService : IService
