/*
 * Holds one reported service method call, filled in through Builder. The Builder constructor
 * stamps the service, the method and the current time, and setError and setExtraInfo add the
 * outcome details.
 */
package jaldalix.optional.devtools

import org.json.JSONObject

internal class DevMethodInfo {

    var happenTime: Long = 0
        private set

    var serviceName: String = ""
        private set
    var methodName: String = ""
        private set
    var errorCode: Int = 0
    var errorMsg: String = ""
    var extraInfo: JSONObject? = null
        private set

    class Builder(service: String, method: String) {
        private val info = DevMethodInfo()

        init {
            with(info) {
                happenTime = System.currentTimeMillis()
                serviceName = service
                methodName = method
            }
        }

        fun setError(errorCode: Int, errorMsg: String): Builder {
            info.errorCode = errorCode
            info.errorMsg = errorMsg
            return this
        }

        fun setExtraInfo(extraInfo: JSONObject?): Builder {
            info.extraInfo = extraInfo
            return this
        }


        /**
         * Returns the same instance on every call, not a copy, so builder calls made after build
         * still change the returned object.
         */
        fun build(): DevMethodInfo {
            return info
        }

    }
}
