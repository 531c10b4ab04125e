/*
 * Declares an empty singleton object with no members, state or behavior.
 */
package jaldalix.optional.devtools

object DevToolsPlaceholderGamma
