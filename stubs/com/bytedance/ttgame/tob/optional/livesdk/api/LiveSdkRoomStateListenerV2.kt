/* Stand-in for the host SDK's live room state listener V2 (passed through, never called here). */
package com.bytedance.ttgame.tob.optional.livesdk.api

interface LiveSdkRoomStateListenerV2
