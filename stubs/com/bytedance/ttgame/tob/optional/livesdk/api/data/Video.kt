/* Stand-in for the host SDK's live video bean (passed through, never read). */
package com.bytedance.ttgame.tob.optional.livesdk.api.data

open class Video
