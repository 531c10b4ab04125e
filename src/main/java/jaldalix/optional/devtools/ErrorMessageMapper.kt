/*
 * Rewrites an error message for one error code, using the replacement paired with the first
 * keyword found in it. mapMessage never checks the code itself, so callers must gate it with
 * matchesCode. The shared default instance matches every code and returns messages unchanged.
 */
package jaldalix.optional.devtools

class ErrorMessageMapper(
    private val code: Int,
    private val msgKeyWords: List<Pair<String, String>>? = null
) {

    fun matchesCode(errorCode: Int): Boolean {
        return code == MIN_CODE || errorCode == code
    }

    fun mapMessage(msg: String): String {
        if (code == MIN_CODE) {
            return msg
        }

        if (msgKeyWords == null) {
            return msg
        }

        // Example: with keywords [("timeout", "Network slow")], "Read TIMEOUT" becomes "Network
        // slow", while "Refused" is returned unchanged.
        return msgKeyWords.firstOrNull { msg.contains(it.first, ignoreCase = true) }?.second ?: msg
    }

    companion object {
        // Int.MIN_VALUE acts as a wildcard code that matches every error code
        private const val MIN_CODE = Int.MIN_VALUE
        val defaultInstance: ErrorMessageMapper = ErrorMessageMapper(MIN_CODE)
    }
}
