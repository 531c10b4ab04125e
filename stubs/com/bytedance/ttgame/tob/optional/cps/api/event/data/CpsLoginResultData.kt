/* Stand-in for the host SDK's CPS event bean CpsLoginResultData (passed through, never read). */
package com.bytedance.ttgame.tob.optional.cps.api.event.data

open class CpsLoginResultData
