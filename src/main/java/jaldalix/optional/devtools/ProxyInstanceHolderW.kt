/*
 * Declares an empty singleton object that has no members, state or behavior.
 */
package jaldalix.optional.devtools

object ProxyInstanceHolderW
