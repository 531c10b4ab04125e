/*
 * Intercepts calls on the IUnionService proxy so that seven account, payment and cloud-game-token
 * methods report their outcome. For each of those methods, invoke picks a wrap method. The wrap
 * method scans the argument array, replaces the first callback of the expected type with a
 * reporting proxy from this package, and then passes the same, now changed, array to the base
 * hook's invoke. Any other method goes to the base invoke with its arguments untouched. The swap
 * must happen before the base call, because the array is the only state that the wrap step and the
 * forwarded call share.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.union.api.IUnionService
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.ICloudGameTokenCallback
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult
import org.json.JSONObject
import java.lang.reflect.Method

/**
 * 开发者工具API Hook代理
 */
object UnionServiceHook : ProxyBase<IUnionService>(
    IUnionService::class.java, 
    GameServiceRegistry.Services.UnionService.serviceName
) {
    
    /**
     * Dispatches on the method's name alone, so overloads that share a name all take the same wrap
     * path. Each branch returns whatever the base invoke returns for the call.
     */
    override fun invoke(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        // Each branch compares the name with the value getMethod gives for
        // "IUnionService.<name>". The first equal branch wins, and a name that matches none
        // falls to the else branch.
        return when (method?.name) {
            getMethod("IUnionService.login") -> {
                wrapLoginCallback(proxy, method, args)
            }
            getMethod("IUnionService.switchLogin") -> {
                wrapSwitchLoginCallback(proxy, method, args)
            }
            getMethod("IUnionService.logout") -> {
                wrapLogoutCallback(proxy, method, args)
            }
            getMethod("IUnionService.pay") -> {
                wrapPayCallback(proxy, method, args)
            }
            getMethod("IUnionService.requestCloudGameToken") -> {
                wrapCloudGameTokenCallback(proxy, method, args)
            }
            getMethod("IUnionService.loginByGameAccount") -> {
                wrapLoginByGameAccountCallback(proxy, method, args)
            }
            getMethod("IUnionService.logoutByGameAccount") -> {
                wrapLogoutByGameAccountCallback(proxy, method, args)
            }
            else -> {
                // 其他方法直接调用
                super.invoke(proxy, method, args)
            }
        }
    }
    
    /**
     * 包装登录回调
     */
    private fun wrapLoginCallback(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        // With a null array there is nothing to wrap, but the call is still forwarded below.
        if (args != null) {
            for (i in args.indices) {
                // Only the first IAccountCallback in the array is wrapped; the break stops the
                // scan whether the wrapping succeeds or throws.
                if (args[i] is IAccountCallback<*>) {
                    try {
                        @Suppress("UNCHECKED_CAST")
                        val callback = args[i] as IAccountCallback<UserInfoResult>
                        // The slot is overwritten in place, so the base invoke passes the wrapper,
                        // not the caller's own callback, on to the real login.
                        args[i] = LoginCallbackProxy(callback)
                        break
                    } catch (e: Throwable) {
                        // 忽略包装异常
                        break
                    }
                }
            }
        }
        // Reached whether or not a callback was found and wrapped, so the call goes ahead either
        // way.
        return super.invoke(proxy, method, args)
    }
    
    /**
     * 包装切换登录回调
     */
    private fun wrapSwitchLoginCallback(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        if (args != null) {
            for (i in args.indices) {
                // switchLogin takes an ISwitchCallback rather than an IAccountCallback, and its
                // proxy also forwards onLogout.
                if (args[i] is ISwitchCallback<*>) {
                    try {
                        @Suppress("UNCHECKED_CAST")
                        val callback = args[i] as ISwitchCallback<UserInfoResult>
                        args[i] = SwitchCallbackProxy(callback)
                        break
                    } catch (e: Throwable) {
                        // 忽略包装异常
                        break
                    }
                }
            }
        }
        return super.invoke(proxy, method, args)
    }
    
    /**
     * 包装登出回调
     */
    private fun wrapLogoutCallback(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        if (args != null) {
            for (i in args.indices) {
                // Logout matches the same IAccountCallback type as login. Only the wrapper class
                // differs, and that is what makes the report carry the logout name.
                if (args[i] is IAccountCallback<*>) {
                    try {
                        @Suppress("UNCHECKED_CAST")
                        val callback = args[i] as IAccountCallback<UserInfoResult>
                        args[i] = LogoutCallbackProxy(callback)
                        break
                    } catch (e: Throwable) {
                        // 忽略包装异常
                        break
                    }
                }
            }
        }
        return super.invoke(proxy, method, args)
    }
    
    /**
     * 包装支付回调
     */
    private fun wrapPayCallback(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        if (args != null) {
            for (i in args.indices) {
                if (args[i] is IPayCallback<*>) {
                    try {
                        // 获取支付信息判断路径
                        val payInfo = findPayInfo(args)
                        
                        // 在包装时构造好extraJson
                        val extraJson = JSONObject().apply {
                            // Example: an sdkParam of "abc" gives new_path. A null PayInfo makes
                            // the left side null, and null == false is false, so it gives
                            // old_path; a null or blank sdkParam also gives old_path.
                            put("pay_path_method", if (payInfo?.sdkParam?.isNullOrBlank() == false) {
                                "new_path"
                            } else {
                                "old_path"
                            })
                        }
                        
                        @Suppress("UNCHECKED_CAST")
                        val callback = args[i] as IPayCallback<PayResult>
                        // The same extraJson object goes with both the success report and the
                        // failure report of this one pay call.
                        args[i] = PayCallbackProxy(extraJson, callback)
                        break
                    } catch (e: Throwable) {
                        // 忽略包装异常
                        break
                    }
                }
            }
        }
        return super.invoke(proxy, method, args)
    }
    
    /**
     * 从参数中查找PayInfo
     */
    private fun findPayInfo(args: Array<Any?>?): PayInfo? {
        if (args != null) {
            for (i in args.indices) {
                if (args[i] is PayInfo) {
                    return args[i] as PayInfo
                }
            }
        }
        return null
    }
    
    /**
     * 包装云游戏token回调
     */
    private fun wrapCloudGameTokenCallback(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        if (args != null) {
            for (i in args.indices) {
                // ICloudGameTokenCallback has no type parameter, so this branch needs no unchecked
                // cast.
                if (args[i] is ICloudGameTokenCallback) {
                    try {
                        val callback = args[i] as ICloudGameTokenCallback
                        args[i] = CloudGameTokenCallbackProxy(callback)
                        break
                    } catch (e: Throwable) {
                        // 忽略包装异常
                        break
                    }
                }
            }
        }
        return super.invoke(proxy, method, args)
    }
    
    /**
     * 包装游戏账号登录回调
     */
    private fun wrapLoginByGameAccountCallback(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        if (args != null) {
            for (i in args.indices) {
                // Same scan as login, but GameAccountLoginCallbackProxy reports under the
                // loginByGameAccount name.
                if (args[i] is IAccountCallback<*>) {
                    try {
                        @Suppress("UNCHECKED_CAST")
                        val callback = args[i] as IAccountCallback<UserInfoResult>
                        args[i] = GameAccountLoginCallbackProxy(callback)
                        break
                    } catch (e: Throwable) {
                        // 忽略包装异常
                        break
                    }
                }
            }
        }
        return super.invoke(proxy, method, args)
    }
    
    /**
     * 包装游戏账号登出回调
     */
    private fun wrapLogoutByGameAccountCallback(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        if (args != null) {
            for (i in args.indices) {
                // Same scan as logout, but GameAccountLogoutCallbackProxy reports under the
                // logoutByGameAccount name.
                if (args[i] is IAccountCallback<*>) {
                    try {
                        @Suppress("UNCHECKED_CAST")
                        val callback = args[i] as IAccountCallback<UserInfoResult>
                        args[i] = GameAccountLogoutCallbackProxy(callback)
                        break
                    } catch (e: Throwable) {
                        // 忽略包装异常
                        break
                    }
                }
            }
        }
        return super.invoke(proxy, method, args)
    }
}
