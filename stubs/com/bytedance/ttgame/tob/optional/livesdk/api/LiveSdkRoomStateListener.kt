/* Stand-in for the host SDK's live room state listener (passed through, never called here). */
package com.bytedance.ttgame.tob.optional.livesdk.api

interface LiveSdkRoomStateListener
