/*
 * Intercepts calls made through a proxy of ITeamPlayService so that results of three asynchronous
 * team-play calls get reported to DevMethodReporter. invoke matches the called method's name
 * against getMethod lookups. On a match, a helper swaps the first callback or listener argument
 * for a wrapper that reports each result and then forwards it. The args array is changed in place,
 * so the wrapped object is what the base invoke receives; unmatched methods go to the base invoke
 * untouched.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.teamplay.api.callback.IReportRoomDataCallback
import com.bytedance.ttgame.tob.optional.teamplay.api.callback.ITeamBindRoomExtraCallback
import com.bytedance.ttgame.tob.optional.teamplay.api.callback.OnTeamPlayEventListener
import com.bytedance.ttgame.tob.optional.teamplay.api.service.ITeamPlayService
import java.lang.reflect.Method

/**
 * 组队服务代理
 */
internal object TeamPlayServiceProxy: ProxyBase<ITeamPlayService>(
    ITeamPlayService::class.java,
    GameServiceRegistry.Services.TeamPlayInterface.serviceName
) {
    /**
     * Any Throwable raised while matching or forwarding, including one thrown by the base invoke,
     * is thrown on to the caller.
     */
    override fun invoke(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        when(method?.name) {
            // Branches compare only the plain method name, so overloads sharing a name take
            // the same branch.
            getMethod("ITeamPlayService.startTeamPlay") -> {
                return startTeamPlay(proxy, method, args)
            }
            getMethod("ITeamPlayService.reportGameRoomStatus") -> {
                return reportRoomStatus(proxy ,method, args)
            }
            getMethod("ITeamPlayService.getBindGameRoomExtra") -> {
                return getBindRoomExtra(proxy, method, args)
            }
        }
        return super.invoke(proxy, method, args)
    }

    /**
     * 把用户编写的事件监听器用监听器替代, 在这里做
     */
    private fun startTeamPlay(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        if (args != null) {
            for (i in args.indices) {
                // Only the first argument of the listener type is replaced; break ends the scan,
                // and if wrapping fails the original listener stays in place.
                if (args[i] is OnTeamPlayEventListener) {
                    try {
                        val target = args[i] as OnTeamPlayEventListener
                        args[i] = TeamPlayEventListenerWrapper(target)
                        break
                    } catch (ignore:Throwable) {
                        break
                    }
                }
            }
        }
        // Also reached when args is null or holds no listener, in which case the call is forwarded
        // unwrapped.
        return super.invoke(proxy, method, args)
    }

    /**
     * Same in-place swap as startTeamPlay, applied to the room-status report callback.
     */
    private fun reportRoomStatus(proxy: Any?, method: Method?, args: Array<Any?>?) :Any? {
        if (args != null) {
            for (i in args.indices) {
                if (args[i] is IReportRoomDataCallback) {
                    try {
                        val target = (args[i] as IReportRoomDataCallback)
                        args[i] = ReportRoomDataCallbackWrapper(target)
                        break
                    } catch (ignore:Throwable) {
                        break
                    }
                }
            }
        }

        return super.invoke(proxy, method, args)
    }

    /**
     * Same swap for the bound-room extra callback.
     */
    private fun getBindRoomExtra(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        if (args != null) {
            for (i in args.indices) {
                if (args[i] is ITeamBindRoomExtraCallback) {
                    try {
                        val target = (args[i] as ITeamBindRoomExtraCallback)
                        args[i] = TeamBindRoomExtraCallbackWrapper(target)
                        break
                    } catch (ignore:Throwable) {
                        break
                    }
                }
            }
        }

        return super.invoke(proxy, method, args)
    }

}
