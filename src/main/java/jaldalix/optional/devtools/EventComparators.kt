/*
 * Orders events by the time they happened, oldest first: EventSortComparator for the on-screen
 * list, and EventOrderComparator, the same order, for exported files.
 */
package jaldalix.optional.devtools

class EventSortComparator : Comparator<EventInfo> {
    override fun compare(o1: EventInfo, o2: EventInfo): Int = o1.happenTime.compareTo(o2.happenTime)
}

typealias EventOrderComparator = EventSortComparator
