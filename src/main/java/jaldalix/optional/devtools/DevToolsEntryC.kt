/*
 * Declares an empty internal singleton object with no members.
 */
package jaldalix.optional.devtools

internal object DevToolsEntryC
