/*
 * Adapts a Kotlin block to Runnable so a Handler can post it.
 */
package jaldalix.optional.devtools

internal class BlockRunnable internal constructor(
    private val block: () -> Unit
) : Runnable {

    override fun run() = block()

}
