/* Stand-in for the host SDK's enter-room parameters bean (passed through, never read). */
package com.bytedance.ttgame.tob.optional.livesdk.api

open class EnterRoomParams
