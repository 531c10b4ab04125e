/* Stand-in for the host SDK's game role report service, reached only through a reflective proxy. */
package com.bytedance.ttgame.tob.optional.aweme.api

import com.bytedance.ttgame.tob.framework.service.annotation.IService

interface IGameRoleService : IService
