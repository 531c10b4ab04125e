/*
 * Declares an empty object with no members or state.
 */
package jaldalix.optional.devtools

object ServiceProxies
