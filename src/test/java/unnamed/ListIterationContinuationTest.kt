/*
 * Runs ListIterationContinuation directly inside runBlocking: an empty list returns its argument
 * "x" unchanged, a non-null String item ends in ClassCastException, and a null item ends in
 * NullPointerException.
 */
package unnamed

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ListIterationContinuationTest {

    @Test
    fun emptyListReturnsTheArgument() {
        assertEquals("x", runBlocking { ListIterationContinuation(emptyList<Any>(), ArrayList())("x") })
    }

    @Test(expected = ClassCastException::class)
    fun nonNullItemFailsTheCast() {
        runBlocking { ListIterationContinuation(listOf("item"), ArrayList())("x") }
    }

    @Test(expected = NullPointerException::class)
    fun nullItemHasNoReceiver() {
        runBlocking { ListIterationContinuation(listOf(null), ArrayList())("x") }
    }
}
