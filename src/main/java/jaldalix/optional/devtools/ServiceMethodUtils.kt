/*
 * Splits a "Service.method" string, as the proxies report it, into its service and method parts.
 */
package jaldalix.optional.devtools

internal object ServiceMethodUtils {
    fun parseServiceName(serviceAndMethod: String): String = serviceAndMethod.substringBefore('.')

    fun parseMethodName(serviceAndMethod: String): String = serviceAndMethod.substringAfter('.', "")
}
