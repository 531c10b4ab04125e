/* Stand-in for the host SDK's Douyin (aweme) authorization service, reached only through a reflective proxy. */
package com.bytedance.ttgame.tob.optional.aweme.api

import com.bytedance.ttgame.tob.framework.service.annotation.IService

interface IAwemeService : IService
