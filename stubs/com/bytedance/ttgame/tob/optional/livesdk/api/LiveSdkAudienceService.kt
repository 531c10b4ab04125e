/* Stand-in for the host SDK's live audience (watching) service interface. */
package com.bytedance.ttgame.tob.optional.livesdk.api

import android.content.Context
import com.bytedance.ttgame.tob.optional.livesdk.api.data.Video

interface LiveSdkAudienceService {
    fun requestVideos(context: Context, scene: String, offset: Int, count: Int, result: LiveSdkResult<List<Video>>)
    fun requestFollowVideos(context: Context, result: LiveSdkResult<List<Video>>)
    fun enterRoom(context: Context, roomId: String, params: EnterRoomParams)
    fun registerRoomStateListener(listener: LiveSdkRoomStateListener)
    fun unRegisterRoomStateListener(listener: LiveSdkRoomStateListener)
    fun registerRoomStateListenerV2(listener: LiveSdkRoomStateListenerV2)
    fun unRegisterRoomStateListenerV2(listener: LiveSdkRoomStateListenerV2)
    fun isInLivingRoom(): Boolean
    fun closeLivingRoom()
    fun getCurrentLivingPlayMode(): LivingPlayMode
    fun setLivingPlayMode(playMode: LivingPlayMode)
    fun setWindowPosition(upLeftPositionX: Int, upLeftPositionY: Int)
}
