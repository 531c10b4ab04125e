/*
 * Extension helpers that accept null receivers or arguments and return null, an empty string or
 * nothing instead of throwing. One helper looks up a CheckItem by key, and another pair splits a
 * "service.method" string into its two halves.
 */
package jaldalix.optional.devtools

import java.io.Closeable
import java.io.IOException

fun <E> List<E>?.getSafely(position: Int? = null): E? {
    if (this == null || position == null) return null
    // With a null list, a null position or an index outside 0 until size, the result is null; for
    // a 3-element list, position 3 gives null.
    return if (position in this.indices) {
        this[position]
    } else {
        null
    }
}


fun <E> List<E>?.listToString(): String {
    if (this == null) return ""
    val sb = StringBuilder()
    for (item in this) {
        // Items are appended through their string form with no separator, so [1, 2] becomes "12".
        sb.append(item)
    }
    return sb.toString()
}

fun Closeable?.closeSafely() {
    if (this == null) return
    try {
        // Only IOException is swallowed; any other exception from close reaches the caller.
        this.close()
    } catch (e: IOException) {
    }
}

fun List<CheckItem>.findByKey(key: String): CheckItem? {
    // Returns the first match, so later items with the same key are never reached.
    for (item in this) {
        if (item.key == key) {
            return item
        }
    }
    return null
}

fun String?.getService(): String {
    if (this == null) {
        return ""
    }
    val serviceAndMethod = this.split(".")
    // The string must contain exactly one dot: "Pay.init" gives "Pay", while "a.b.c" or "init"
    // give an empty string.
    if (serviceAndMethod.size != 2) {
        return ""
    } else {
        return serviceAndMethod[0] // service
    }
}

fun String?.getMethod(): String {
    if (this == null) {
        return ""
    }
    val serviceAndMethod = this.split(".")
    // Same rule as getService, so "Pay.init" yields "init".
    if (serviceAndMethod.size != 2) {
        return ""
    } else {
        return serviceAndMethod[1] // method
    }
}
