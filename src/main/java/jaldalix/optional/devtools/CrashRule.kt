/*
 * Decides whether a crash text fits a rule. The text must contain crashType, ignoring case; then
 * the keywords must all appear, or at least one if all is false. Empty keyWords matches on type
 * alone in both modes.
 */
package jaldalix.optional.devtools

class CrashRule(
    private val crashType: String,
    private val keyWords: List<String>,
    val reason: String,
    val solution: String,
    private val all: Boolean = true,
) {
    /**
     * Example: crashType OutOfMemory with keywords bitmap and decode matches a text holding
     * OutOfMemoryError, Bitmap and decode; with all false, Bitmap alone is enough.
     */
    fun matches(throwable: String): Boolean {
        if (throwable.contains(crashType, true)) {
            // 首先 crash type 要匹配
            return if (all) {
                matchesAll(throwable)
            } else {
                matchesAny(throwable)
            }
        }
        return false
    }

    private fun matchesAll(throwable: String): Boolean {
        if (keyWords.isEmpty()) {
            // 对于 keyWords 为空的情况，只根据 crashType来看
            return true
        }
        for (keyWord in keyWords) {
            if (!throwable.contains(keyWord, true)) {
                return false
            }
        }
        return true
    }

    private fun matchesAny(throwable: String): Boolean {
        if (keyWords.isEmpty()) {
            // 对于 keyWords 为空的情况，只根据 crashType来看
            return true
        }
        for (keyWord in keyWords) {
            if (throwable.contains(keyWord, true)) {
                return true
            }
        }
        return false
    }
}
