/* Stand-in for the host SDK's CPS event bean CpsCreateProductRequestData (passed through, never read). */
package com.bytedance.ttgame.tob.optional.cps.api.event.data

open class CpsCreateProductRequestData
