/* Stand-in for the host SDK's team-play service, reached only through a reflective proxy. */
package com.bytedance.ttgame.tob.optional.teamplay.api.service

import com.bytedance.ttgame.tob.framework.service.annotation.IService

interface ITeamPlayService : IService
