/*
 * Attribute names of the styleables declared in res/values/attrs.xml, which DynamicR turns into
 * attribute id arrays at run time.
 */
package jaldalix.optional.devtools

object DevtoolsStyleable {
    val OsdkDevSearchView = arrayOf("osdk_dev_search_hint", "osdk_dev_search_delay_time")
}
