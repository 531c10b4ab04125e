/*
 * Intercepts calls on the cloud game service so that the outcome of each known call can be
 * reported. invoke compares the called method's name with keys from getMethod. It sends each known
 * method to a handler and passes everything else straight to the base class. Most handlers find
 * the first argument of the expected callback type and swap it in the args array for a wrapper.
 * They then hand that same array to super.invoke, so the target receives the wrapper, which
 * reports through DevMethodReporter and then forwards to the caller's callback. getDeviceInfo
 * instead reports from its return value after the call.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayInfo
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameCallback
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameGetGPTokenCallback
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGamePayCallback
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.MessageCallback
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService
import jaldalix.optional.devtools.JsonUtils.toJsonObject
import org.json.JSONObject
import java.lang.reflect.Method

/**
 * 将对应方法的callback参数进行替换并上报
 */
object CloudGameServiceProxy : ProxyBase<ICloudGameService>(ICloudGameService::class.java, GameServiceRegistry.Services.CloudGameService.serviceName) {

    /**
     * Every branch returns, and a throwable from a handler or from super.invoke reaches the
     * caller.
     */
    override fun invoke(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        when (method?.name) {
            getMethod("ICloudGameService.login") -> {
                return handleLogin(proxy, method, args)
            }
            getMethod("ICloudGameService.pay") -> {
                return handlePay(proxy, method, args)
            }
            getMethod("ICloudGameService.sendMessage") -> {
                return handleSendMessage(proxy, method, args)
            }
            getMethod("ICloudGameService.getDeviceInfo") -> {
                return handleGetDeviceInfo(proxy, method, args)
            }
            getMethod("ICloudGameService.getEncryptDeviceInfo") -> {
                return handleGetEncryptDeviceInfo(proxy, method, args)
            }
            getMethod("ICloudGameService.loginByGameAccount") -> {
                return handleLoginByGameAccount(proxy, method, args)
            }
            getMethod("ICloudGameService.loginByGameAccountGPTokenBefore") -> {
                return handleGPTokenBefore(proxy, method, args)
            }
            getMethod("ICloudGameService.loginByGameAccountGPTokenAfter") -> {
                return handleGPTokenAfter(proxy, method, args)
            }
            getMethod("ICloudGameService.logoutByGameAccount") -> {
                return handleLogoutByGameAccount(proxy, method, args)
            }
            else -> {
                // Methods without a handler are passed on with args untouched.
                return super.invoke(proxy, method, args)
            }
        }
    }

    /**
     * Wraps the first CloudGameLoginCallback in args with LoginCallbackWrapper. A null args array,
     * or one with no such callback, reaches super.invoke unchanged.
     */
    private fun handleLogin(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        args?.run {
            for (i in 0 until size) {
                if (args[i] is CloudGameLoginCallback) {
                    try {
                        // 替换回调并上报
                        val targetCloudGameLoginCallback = args[i] as CloudGameLoginCallback
                        // Writing back into args is enough, because this same array is later
                        // handed to super.invoke, so the target sees the wrapper in the callback's
                        // original position.
                        args[i] = LoginCallbackWrapper(targetCloudGameLoginCallback)
                    } catch (e: Throwable) {
                        // 替换失败时保留原回调
                    }
                    // The loop stops at the first matching callback even when wrapping failed, so
                    // any later callbacks of the same type are left as they are.
                    break
                }
            }
        }
        return super.invoke(proxy, method, args)
    }

    /**
     * Works like handleLogin, but the wrapper also carries a JSON object describing the payment.
     * That object is built once here, before the call, and is reported when the result arrives.
     */
    private fun handlePay(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        args?.run {
            for (i in 0 until size) {
                if (args[i] is CloudGamePayCallback) {
                    try {
                        // 支付的时候需要额外附近pay的相关信息
                        val cloudGamePayInfo = findPayInfo(args)
                        val extraJson = JSONObject()
                        // No pay info, or an sdkParam that is null, empty or whitespace, gives
                        // old_path. Any other sdkParam, for example "abc", gives new_path.
                        val payPathMethod = cloudGamePayInfo?.let {
                            if (it.sdkParam.isNullOrBlank()) {
                                "old_path"
                            } else {
                                "new_path"
                            }
                        } ?: "old_path"
                        extraJson.put("pay_path_method", payPathMethod)
                        // Without pay info, the amount is reported as 0.
                        extraJson.put("amount_in_cent", cloudGamePayInfo?.amountInCent ?: 0)
                        // 替换回调并上报
                        val targetCloudGamePayCallback = args[i] as CloudGamePayCallback
                        args[i] = PayCallbackWrapper(extraJson, targetCloudGamePayCallback)
                    } catch (e: Throwable) {
                        // 替换失败时保留原回调
                    }
                    break
                }
            }
        }
        return super.invoke(proxy, method, args)
    }

    /**
     * Returns the first CloudGamePayInfo argument, or null when args is null or holds none.
     */
    private fun findPayInfo(args: Array<Any?>?): CloudGamePayInfo? {
        args?.run {
            for (i in 0 until size) {
                if (args[i] is CloudGamePayInfo) {
                    return args[i] as CloudGamePayInfo
                }
            }
        }
        return null
    }

    /**
     * Wraps the first MessageCallback so that sendMessage's success or failure is reported before
     * the caller sees it.
     */
    private fun handleSendMessage(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        args?.run {
            for (i in 0 until size) {
                if (args[i] is MessageCallback) {
                    try {
                        // 替换回调并上报
                        val targetMessageCallback = args[i] as MessageCallback
                        args[i] = MessageCallbackWrapper(targetMessageCallback)
                    } catch (e: Throwable) {
                        // 替换失败时保留原回调
                    }
                    break
                }
            }
        }
        return super.invoke(proxy, method, args)
    }

    /**
     * Unlike the other handlers, this one swaps no callback: the call runs first, and its result
     * is inspected and returned unchanged.
     */
    private fun handleGetDeviceInfo(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        val result = super.invoke(proxy, method, args)
        // 返回值为字符串时，根据msg上报对应错误码
        if (result is String) {
            val resultJson = result.toJsonObject()
            val msg = resultJson.optString("msg", "")
            if (msg.contains("未登录")) {
                DevMethodReporter.reportInvokeResult("ICloudGameService.getDeviceInfo", -1, msg)
            } else if (msg.contains("无权限")) {
                DevMethodReporter.reportInvokeResult("ICloudGameService.getDeviceInfo", -2, msg)
            } else if (msg.contains("非云游戏环境")) {
                DevMethodReporter.reportInvokeResult("ICloudGameService.getDeviceInfo", -3, msg)
            }
        }
        return result
    }

    /**
     * The CloudGameCallback<*> check cannot see the type argument, so the cast to
     * CloudGameCallback<String> is unchecked. The first CloudGameCallback of any type argument is
     * wrapped.
     */
    @Suppress("UNCHECKED_CAST")
    private fun handleGetEncryptDeviceInfo(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        args?.run {
            for (i in 0 until size) {
                if (args[i] is CloudGameCallback<*>) {
                    try {
                        // 替换回调并上报
                        val targetCloudGameCallback = args[i] as CloudGameCallback<String>
                        args[i] = EncryptDeviceInfoCallbackWrapper(targetCloudGameCallback)
                    } catch (e: Throwable) {
                        // 替换失败时保留原回调
                    }
                    break
                }
            }
        }
        return super.invoke(proxy, method, args)
    }

    /**
     * Makes the same replacement as handleLogin, with a wrapper that reports under
     * loginByGameAccount.
     */
    private fun handleLoginByGameAccount(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        args?.run {
            for (i in 0 until size) {
                if (args[i] is CloudGameLoginCallback) {
                    try {
                        // 替换回调并上报
                        val targetCloudGameLoginCallback = args[i] as CloudGameLoginCallback
                        args[i] = LoginByGameAccountCallbackWrapper(targetCloudGameLoginCallback)
                    } catch (e: Throwable) {
                        // 替换失败时保留原回调
                    }
                    break
                }
            }
        }
        return super.invoke(proxy, method, args)
    }

    /**
     * Wraps the first CloudGameGetGPTokenCallback; this is the only handler that looks for that
     * callback type.
     */
    private fun handleGPTokenBefore(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        args?.run {
            for (i in 0 until size) {
                if (args[i] is CloudGameGetGPTokenCallback) {
                    try {
                        // 替换回调并上报
                        val targetCloudGameGetGPTokenCallback = args[i] as CloudGameGetGPTokenCallback
                        args[i] = GPTokenBeforeCallbackWrapper(targetCloudGameGetGPTokenCallback)
                    } catch (e: Throwable) {
                        // 替换失败时保留原回调
                    }
                    break
                }
            }
        }
        return super.invoke(proxy, method, args)
    }

    /**
     * Looks for the same callback type as login but uses a wrapper that reports under
     * loginByGameAccountGPTokenAfter, so each method keeps its own label in reports.
     */
    private fun handleGPTokenAfter(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        args?.run {
            for (i in 0 until size) {
                if (args[i] is CloudGameLoginCallback) {
                    try {
                        // 替换回调并上报
                        val targetCloudGameLoginCallback = args[i] as CloudGameLoginCallback
                        args[i] = GPTokenAfterLoginCallbackWrapper(targetCloudGameLoginCallback)
                    } catch (e: Throwable) {
                        // 替换失败时保留原回调
                    }
                    break
                }
            }
        }
        return super.invoke(proxy, method, args)
    }

    /**
     * Logout also receives a CloudGameLoginCallback; its wrapper reports under
     * logoutByGameAccount.
     */
    private fun handleLogoutByGameAccount(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        args?.run {
            for (i in 0 until size) {
                if (args[i] is CloudGameLoginCallback) {
                    try {
                        // 替换回调并上报
                        val targetCloudGameLoginCallback = args[i] as CloudGameLoginCallback
                        args[i] = LogoutByGameAccountCallbackWrapper(targetCloudGameLoginCallback)
                    } catch (e: Throwable) {
                        // 替换失败时保留原回调
                    }
                    break
                }
            }
        }
        return super.invoke(proxy, method, args)
    }
}
