/* Stand-in for the host SDK's live play mode enum. */
package com.bytedance.ttgame.tob.optional.livesdk.api

enum class LivingPlayMode { FullScreen }
