/*
 * Checks the bounds the id factories enforce: a local id such as ConstantId accepts 0 through
 * Int.MAX_VALUE, and RegisterId accepts 0 through 0xFFFE.
 */
package ru.evvovo.compukters.compiler.artifact.model

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue

class IdsTest {
    @Test
    fun localIdsSpanZeroThroughIntMaxValue() {
        assertEquals(0u, ConstantId.of(0u).value)
        assertEquals(Int.MAX_VALUE.toUInt(), ConstantId.of(Int.MAX_VALUE.toUInt()).value)
        // Int.MAX_VALUE + 1u is 2147483648u, the first value past the range, and the error message
        // must begin with the type name that of passes to checkedLocalId.
        val error = assertFailsWith<IllegalArgumentException> { ConstantId.of(Int.MAX_VALUE.toUInt() + 1u) }
        assertTrue(error.message!!.startsWith("ConstantId"))
    }

    @Test
    fun registerIdsStopBelowTheAbsentSentinel() {
        assertEquals(0u.toUShort(), RegisterId.of(0).value)
        assertEquals(0xFFFEu.toUShort(), RegisterId.of(0xFFFE).value)
        assertFailsWith<IllegalArgumentException> { RegisterId.of(0xFFFF) }
        assertFailsWith<IllegalArgumentException> { RegisterId.of(-1) }
    }
}
