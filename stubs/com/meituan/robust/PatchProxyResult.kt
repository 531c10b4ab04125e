/*
 * Stand-in for the robust hot-patch hook: the value a patch returned in place of a method.
 */
package com.meituan.robust

class PatchProxyResult(@JvmField val result: Any?)
