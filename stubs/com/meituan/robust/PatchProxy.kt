/*
 * Stand-in for the robust hot-patch hook. With no patch installed (a null redirect, or one that
 * does not support the method) it answers null, so the original code runs.
 */
package com.meituan.robust

object PatchProxy {

    @JvmStatic
    fun proxy(
        args: Array<out Any?>, target: Any?, redirect: ChangeQuickRedirect?, isStatic: Boolean, methodId: String
    ): PatchProxyResult? {
        if (redirect == null || !redirect.isSupported(methodId, args)) return null
        return PatchProxyResult(redirect.accessDispatch(methodId, args))
    }
}
