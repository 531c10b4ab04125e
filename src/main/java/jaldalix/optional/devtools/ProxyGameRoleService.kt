/*
 * Intercepts IGameRoleService calls through ProxyBase, whose constructor receives the
 * interface class and the service name from GameServiceRegistry. Only reportGameRole is handled
 * here: its first IGameRoleReportResult argument is replaced with a GameRoleReportCallback, so
 * success and failure are reported before they reach the caller's callback. Every other method
 * goes unchanged to super.invoke. Any exception thrown during dispatch is thrown on to the
 * caller.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.optional.aweme.api.IGameRoleService
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGameRoleReportResult
import java.lang.reflect.Method

/**
 * ProxyGameRoleService:
 *
 * 代理IGameRoleService，用于拦截游戏角色上报并进行数据收集。
 *
 * 本类使用异常安全模式：
 * - 拦截与转发调用时出现的异常照常抛给调用方
 *
 */
object ProxyGameRoleService : ProxyBase<IGameRoleService>(
    IGameRoleService::class.java,
    GameServiceRegistry.Services.GameRoleService.serviceName
) {

    /**
     * 本代理拦截游戏角色上报以收集游戏角色数据，以及其它方法的直接代理。
     *
     * The proxy, override to intercept role report API.
     *
     * @param proxy  The proxy instance
     * @param method The Method instance corresponding to the interface method
     * @param args   An array of objects containing the arguments passed to the method
     * @return The result of the method invocation
     */
    override fun invoke(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        return when (method?.name) {
            // Matching is by name alone, so every overload carrying the mapped name is
            // intercepted.
            getMethod("IGameRoleService.reportGameRole") -> invokeReportGameRole(proxy, method, args)
            else -> super.invoke(proxy, method, args)
        }
    }

    /**
     * 替换本次调用回调监听，以便监听成功与失败的回调
     *
     * Intercepts the reportGameRole method to report the result of the call.
     *
     * @param proxy  The proxy instance where the method is called from.
     * @param method The Method instance corresponding to the API interface method being invoked.
     * @param args   The array of objects representing the arguments that will be passed down to the target.
     *               May be null.
     * @return The result of invoking the method,
     */
    private fun invokeReportGameRole(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        // Replace callback for monitoring (replace callback argument)
        if (args != null) {
            try {
                // Scans the arguments in order and wraps only the first IGameRoleReportResult,
                // editing the array in place; for example, [role, cb] becomes [role,
                // GameRoleReportCallback(cb)].
                for (ii in args.indices) {
                    if (args[ii] !is IGameRoleReportResult) continue
                    val targetResult = args[ii] as IGameRoleReportResult
                    args[ii] = GameRoleReportCallback(targetResult)
                    break
                }
            } catch (_: Throwable) {
                // 如果出现问题，使用原始回调继续执行以保持兼容性
            }
        }

        // The possibly modified array goes to ProxyBase.invoke for forwarding, even when
        // the swap above threw.
        return super.invoke(proxy, method, args)
    }

}
