// Stand-in for the host SDK's cloud-game service interface. The project only reaches it
// through a reflective proxy, so no methods are declared here.
package com.bytedance.ttgame.tob.optional.cloudgame.api.service

interface ICloudGameService
