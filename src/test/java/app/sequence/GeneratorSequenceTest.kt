/*
 * Checks that GeneratorSequence stops at the first null, whether the seed function or the
 * next-value function returns it.
 */
package app.sequence

import org.junit.Assert.assertEquals
import org.junit.Test

class GeneratorSequenceTest {
    @Test
    fun nullFromEitherFunctionEndsTheSequence() {
        assertEquals(listOf(1, 2, 3), GeneratorSequence({ 1 }, { if (it < 3) it + 1 else null }).toList())
        assertEquals(emptyList<Int>(), GeneratorSequence<Int>({ null }, { it + 1 }).toList())
    }
}
