/* Stand-in for the host SDK's recorded video bean (passed through, never read). */
package com.bytedance.ttgame.tob.optional.screenrecord.api.model

open class Video
