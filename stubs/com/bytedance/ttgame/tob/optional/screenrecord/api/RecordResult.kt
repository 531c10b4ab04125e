/* Stand-in for the host SDK's screen-record result bean (passed through, never read). */
package com.bytedance.ttgame.tob.optional.screenrecord.api

open class RecordResult
