// Stand-in for the host SDK's cloud-game login data bean (passed through, never read).
package com.bytedance.ttgame.tob.optional.cloudgame.api.bean

open class CloudGameLoginData
