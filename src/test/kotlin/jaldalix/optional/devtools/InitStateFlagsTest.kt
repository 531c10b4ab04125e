/*
 * Checks that InitStateFlags keeps its marks as bits. Marking the interceptor alone makes it
 * ready, and both bits of mask 5 end up set.
 */
package jaldalix.optional.devtools

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class InitStateFlagsTest {

    @Test
    fun marksAccumulateAsBits() {
        InitStateFlags.markInterceptorDone()
        assertTrue(InitStateFlags.isReady())
        InitStateFlags.markApplicationCreated()
        assertEquals(5, InitStateFlags.getFlags() and 5)
    }
}
