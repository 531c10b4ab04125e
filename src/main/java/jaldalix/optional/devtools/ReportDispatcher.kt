/*
 * Routes event data to DevMethodReporter.reportDevMethod and silently drops any value that is not
 * a DevMethodInfo.
 */
package jaldalix.optional.devtools

internal typealias DevMethodInfoCallback = (data: Any) -> Unit


internal object ReportDispatcher : DevMethodInfoCallback {

    override fun invoke(value: Any) {
        onDevMethodInfo(value)
    }

    private fun onDevMethodInfo(value: Any) {
        if (value !is DevMethodInfo) {
            return
        }
        DevMethodReporter.reportDevMethod(value)
    }
}
