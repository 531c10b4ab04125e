/*
 * Routes each LiveSdkAudienceService call through one process-wide object to the implementation
 * last passed to setTarget. Every method puts its arguments into an array in parameter order and
 * calls PatchProxy.proxy with that array and changeQuickRedirect. A non-null result ends the call
 * there. Otherwise the call goes on to target. Until setTarget has stored a target, the void
 * methods do nothing, isInLivingRoom answers false and getCurrentLivingPlayMode answers
 * FullScreen.
 */
package jaldalix.optional.devtools

import android.content.Context

import com.bytedance.ttgame.tob.optional.livesdk.api.EnterRoomParams
import com.bytedance.ttgame.tob.optional.livesdk.api.LiveSdkAudienceService
import com.bytedance.ttgame.tob.optional.livesdk.api.LiveSdkResult
import com.bytedance.ttgame.tob.optional.livesdk.api.LiveSdkRoomStateListener
import com.bytedance.ttgame.tob.optional.livesdk.api.LiveSdkRoomStateListenerV2
import com.bytedance.ttgame.tob.optional.livesdk.api.LivingPlayMode
import com.bytedance.ttgame.tob.optional.livesdk.api.data.Video
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * Forwards every call to the currently set target service, if any.
 * Each method first gives a loaded Robust patch the chance to handle the call.
 */
object LiveSdkAudienceServiceProxy : LiveSdkAudienceService {

    /**
     * Passed to every PatchProxy.proxy call below and starts as null. Because it is a JvmField on
     * an object, Java sees it as a static field that code outside this file can assign.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Receives every forwarded call. It stays null until setTarget stores a value, so each ?. call
     * below turns into a no-op or a default.
     */
    private var target: LiveSdkAudienceService? = null

    /**
     * Stores currentTarget and returns the proxy itself, not the argument, so callers keep routing
     * through this object. A second call replaces the earlier target. A non-null patch result
     * skips the store and returns whatever service the patch supplies, cast to
     * LiveSdkAudienceService.
     */
    fun setTarget(currentTarget: LiveSdkAudienceService): LiveSdkAudienceService {
        val patchResult: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(currentTarget), this,
            changeQuickRedirect, false, "fdcc4fd5c5cf4aa4f8bd29d958eca794")
        if (patchResult != null) {
            return patchResult.result as LiveSdkAudienceService
        }
        target = currentTarget
        return this
    }

    override fun requestVideos(
        context: Context,
        scene: String,
        offset: Int,
        count: Int,
        result: LiveSdkResult<List<Video>>
    ) {
        // The array holds the arguments in parameter order, with offset and count boxed as Int. A
        // non-null result means the patch took the call, and the result callback is not handed on
        // from here.
        if (PatchProxy.proxy(arrayOf<Any?>(context, scene, offset, count, result), this,
                changeQuickRedirect, false, "7711cd509530d58b037702d7b2a7862c") != null) {
            return
        }
        // Applies no range check to offset or count before forwarding, so a count of 0 or a
        // negative offset reaches the target unchanged. With no target set, the result callback is
        // never invoked.
        target?.requestVideos(context, scene, offset, count, result)
    }

    override fun requestFollowVideos(context: Context, result: LiveSdkResult<List<Video>>) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, result), this, changeQuickRedirect, false,
                "68d06210796580a0b00bb257c175f3a3") != null) {
            return
        }
        target?.requestFollowVideos(context, result)
    }

    override fun enterRoom(context: Context, roomId: String, params: EnterRoomParams) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, roomId, params), this, changeQuickRedirect, false,
                "3034e2de5524c3ece9e3b34d13885f33") != null) {
            return
        }
        target?.enterRoom(context, roomId, params)
    }

    override fun registerRoomStateListener(listener: LiveSdkRoomStateListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false,
                "e9db26675ad3b9f904af932c22a26503") != null) {
            return
        }
        // The proxy keeps no list of listeners. A listener registered before setTarget is dropped,
        // and a later target will not learn of it.
        target?.registerRoomStateListener(listener)
    }

    override fun unRegisterRoomStateListener(listener: LiveSdkRoomStateListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false,
                "e129bc32b8c6d643b19788745a1dfaac") != null) {
            return
        }
        target?.unRegisterRoomStateListener(listener)
    }

    override fun registerRoomStateListenerV2(listener: LiveSdkRoomStateListenerV2) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false,
                "f9d84ddf24e52f6f367a812d74338d4d") != null) {
            return
        }
        target?.registerRoomStateListenerV2(listener)
    }

    override fun unRegisterRoomStateListenerV2(listener: LiveSdkRoomStateListenerV2) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false,
                "3459189d4841693f5a807acc012cf22f") != null) {
            return
        }
        target?.unRegisterRoomStateListenerV2(listener)
    }

    override fun isInLivingRoom(): Boolean {
        val patchResult: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
            "4a2d5121f8e9e2952ed7c36e04180587")
        if (patchResult != null) {
            // The patch's result is cast straight to Boolean, so a patch must supply a Boolean
            // here or the cast throws.
            return patchResult.result as Boolean
        }
        // With no target set, the elvis default reports that no living room is open.
        return target?.isInLivingRoom() ?: false
    }

    override fun closeLivingRoom() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "9b1631f39cb80fd58166ce9129f17b68") != null) {
            return
        }
        target?.closeLivingRoom()
    }

    override fun getCurrentLivingPlayMode(): LivingPlayMode {
        val patchResult: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
            "90f4bf4e5031abb08f2e2c9e62877508")
        if (patchResult != null) {
            // The patch's result must be a LivingPlayMode for this cast to succeed.
            return patchResult.result as LivingPlayMode
        }
        // FullScreen is the fallback. For example, calling this before setTarget yields
        // FullScreen, never null.
        return target?.getCurrentLivingPlayMode() ?: LivingPlayMode.FullScreen
    }

    override fun setLivingPlayMode(playMode: LivingPlayMode) {
        if (PatchProxy.proxy(arrayOf<Any?>(playMode), this, changeQuickRedirect, false,
                "da8277ed410ffa270a480823acda9f41") != null) {
            return
        }
        target?.setLivingPlayMode(playMode)
    }

    override fun setWindowPosition(upLeftPositionX: Int, upLeftPositionY: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(upLeftPositionX, upLeftPositionY), this,
                changeQuickRedirect, false, "3c7407d9fa9ab1ddaa1725f458a8bd7c") != null) {
            return
        }
        // Coordinates pass through with no bounds or sign check, so a negative upLeftPositionX
        // reaches the target as given.
        target?.setWindowPosition(upLeftPositionX, upLeftPositionY)
    }
}
