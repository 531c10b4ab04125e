/*
 * Stand-in for the host SDK's log listener: receives each entry that ALogger writes.
 */
package com.bytedance.ttgame.tob.common.host.framework.alog

interface ILogProcessor {
    fun onLog(logInfo: LogInfo?)
}
