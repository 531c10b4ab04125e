/*
 * Records one caught crash, with its thread name, its Throwable and the time it was constructed,
 * and renders it as text. The stack trace text is rebuilt on every call, and the summary line and
 * toString are built from it and from the formatted time. Every method and both setters first call
 * PatchProxy.proxy with the companion's changeQuickRedirect. A non-null return replaces the normal
 * result, or for a setter skips the assignment.
 */
package jaldalix.optional.devtools

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import java.io.Serializable

public class CrashInfo(thread: String, throwable: Throwable) : Serializable {

    /**
     * Milliseconds since the epoch, read once in init when the object is built, not when the
     * Throwable was thrown.
     */
    public val happenTime: Long
    /**
     * Starts empty and is filled in after construction. A non-null proxy return leaves the
     * previous value in place.
     */
    public var category: String = ""
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf(value),
                    this,
                    changeQuickRedirect,
                    false,
                    "2cfc87f96d0575961a0e390e20fbade2"
                ) != null
            ) {
                return
            }
            field = value
        }
    /**
     * Follows the same setter rule as category.
     */
    public var solution: String = ""
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf(value),
                    this,
                    changeQuickRedirect,
                    false,
                    "0b1c1309dfbfe01eb5205a1a410d36d5"
                ) != null
            ) {
                return
            }
            field = value
        }

    public val threadName: String
    public val throwable: Throwable

    init {
        this.happenTime = System.currentTimeMillis()
        this.threadName = thread
        this.throwable = throwable
    }

    /**
     * Not cached: DevDebugUtils.throwableToString converts the Throwable again on each call.
     */
    public fun getStackTraceText(): String = PatchProxy.proxy(
        arrayOf<Any>(),
        this,
        changeQuickRedirect,
        false,
        "a700748d94f51313e298b1e55f60c3ca"
    ).run {
        if (this != null) result as String else DevDebugUtils.throwableToString(throwable)
    }

    public fun getHappenTimeText(): String = PatchProxy.proxy(
        arrayOf<Any>(),
        this,
        changeQuickRedirect,
        false,
        "f2602ccbf1bfd25e523068085b2df1cb"
    ).run {
        if (this != null) result as String else DevDebugUtils.formatTime(happenTime)
    }

    // First line of the stack trace text, or empty when there is none
    public fun getSummaryLine(): String = PatchProxy.proxy(
        arrayOf<Any>(),
        this,
        changeQuickRedirect,
        false,
        "4e765cb87a4c6e2fdb8e4e8521c7e931"
    ).run {
        // If the trace's first line is java.lang.IllegalStateException: bad, followed by its
        // at-lines, the result is that first line alone.
        if (this != null) result as String else getStackTraceText().let {
            val throwableArray = it.split("\n")
            if (throwableArray.isEmpty()) "" else throwableArray[0]
        }
    }

    override fun toString(): String = PatchProxy.proxy(
        arrayOf<Any>(),
        this,
        changeQuickRedirect,
        false,
        "9aa811a28f3152b57972bf762b5d978b"
    ).run {
        // Joins the formatted time, thread name and full trace with single spaces, and adds a
        // newline after the last trace line.
        if (this != null) result as String
        else getHappenTimeText() + " " + threadName + " " + getStackTraceText() + "\n"
    }

    /**
     * Supplies the redirect passed to every PatchProxy call in this class. It stays null unless
     * assigned from outside.
     */
    public companion object {
        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
