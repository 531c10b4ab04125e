/*
 * A listener of one named event on EventBus; onEvent gets the event's payload.
 */
package jaldalix.optional.devtools

interface EventListener {
    fun onEvent(data: Any?)
}
