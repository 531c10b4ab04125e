/*
 * Keeps an ordered list of error message mappers and turns an error code plus message into a
 * display message. The first registered mapper whose code test accepts the code rewrites the
 * message, and a default mapper is used when none does. The add methods return the registry
 * itself, so registrations can be chained before lookups.
 */
package jaldalix.optional.devtools

/**
 * Registry for error message mapping items.
 *
 * This class manages a collection of [ErrorMessageMapper] instances
 * and provides methods to register and retrieve error messages.
 */
class ErrorItemRegistry {

    /**
     * Insertion order is match priority, and duplicates are kept.
     */
    private val itemList = mutableListOf<ErrorMessageMapper>()

    /**
     * Adds an error message mapper to the registry.
     *
     * @param item The error message mapper to add
     * @return This instance for method chaining
     */
    fun addItem(item: ErrorMessageMapper) = apply {
        itemList.add(item)
    }

    /**
     * Adds multiple error message mappers to the registry.
     *
     * @param items The list of error message mappers to add
     * @return This instance for method chaining
     */
    fun addItems(items: List<ErrorMessageMapper>) = apply {
        itemList.addAll(items)
    }

    /**
     * Gets the mapped error message for the given error code and message.
     *
     * @param errorCode The error code
     * @param errorMsg The original error message
     * @return The message mapped by the matching mapper, or by the default mapper if none match
     */
    fun getErrorMessage(errorCode: Int, errorMsg: String): String {
        val item = findItem(errorCode)
        // Only the message reaches the chosen mapper; the code is used solely to pick it.
        return item.mapMessage(errorMsg)
    }

    /**
     * Finds the appropriate error message mapper for the given error code.
     *
     * @param errorCode The error code to find a mapper for
     * @return The matching error message mapper, or the default mapper if none match
     */
    private fun findItem(errorCode: Int): ErrorMessageMapper {
        // The first match wins, so an earlier mapper shadows any later one that accepts the same
        // code.
        for (item in itemList) {
            if (item.matchesCode(errorCode)) {
                return item
            }
        }
        // Reached when the list is empty or no mapper matches, e.g. with no registrations every
        // code ends here.
        return ErrorMessageMapper.defaultInstance
    }
}
