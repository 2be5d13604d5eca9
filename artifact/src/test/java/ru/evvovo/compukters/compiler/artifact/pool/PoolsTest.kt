/*
 * Tests the three pool builders by interning values with duplicates, freezing, and checking the
 * canonical order and the id each key resolves to. Constants sort by tag and then by payload
 * bytes, while metadata texts and literals sort by string order. Equal values always share one id,
 * and a key from any other builder is refused with IllegalArgumentException.
 */
package ru.evvovo.compukters.compiler.artifact.pool

import ru.evvovo.compukters.compiler.artifact.model.Constant
import ru.evvovo.compukters.compiler.artifact.model.ConstantId
import ru.evvovo.compukters.compiler.artifact.model.MetadataText
import ru.evvovo.compukters.compiler.artifact.model.StringId
import ru.evvovo.compukters.compiler.artifact.model.Utf16Literal
import ru.evvovo.compukters.compiler.artifact.model.Utf16LiteralId
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class PoolsTest {
    @Test
    fun constantPoolOrdersByTagThenLittleEndianPayload() {
        val builder = ConstantPoolBuilder()
        val interned = listOf(
            Constant.StringLiteral(3u), Constant.I32(-1), Constant.Null, Constant.Bool(true), Constant.I32(1),
            Constant.Char(65u), Constant.F64(2L), Constant.I32(256), Constant.Bool(false), Constant.I32(-1),
            Constant.F32(7), Constant.I64(-2L),
        )
        // The keys are collected before freeze and are resolved afterwards through the frozen
        // pool.
        val keys = interned.map { builder.intern(it) }
        val pool = builder.freeze()

        // 256 is [0, 1, 0, 0] little-endian, so it sorts before 1 and -1.
        val expected = listOf(
            Constant.I32(256), Constant.I32(1), Constant.I32(-1), Constant.I64(-2L), Constant.F32(7),
            Constant.F64(2L), Constant.Bool(false), Constant.Bool(true), Constant.Char(65u), Constant.Null,
            Constant.StringLiteral(3u),
        )
        assertEquals(expected, pool.canonical)
        // Each key must map to its value's index in expected, so I32(1) maps to 1, I32(-1) to 2
        // and StringLiteral(3u) to 10.
        assertEquals(interned.map { ConstantId.of(expected.indexOf(it).toUInt()) }, keys.map { pool.idOf(it) })
        // Entries 1 and 9 are both I32(-1), so the duplicate intern must yield the same id.
        assertEquals(pool.idOf(keys[1]), pool.idOf(keys[9]))
        // Null is present in this pool, but the key comes from a different builder, so idOf still
        // refuses it.
        assertFailsWith<IllegalArgumentException> { pool.idOf(ConstantPoolBuilder().intern(Constant.Null)) }
    }

    @Test
    fun metadataPoolOrdersByText() {
        val builder = MetadataPoolBuilder()
        val interned = listOf("main", "Main", "args", "main").map(::MetadataText)
        val keys = interned.map { builder.intern(it) }
        val pool = builder.freeze()

        // String order compares UTF-16 code units, so "Main" ('M' is 77) sorts before "args" (97)
        // and "main" (109).
        assertEquals(listOf("Main", "args", "main").map(::MetadataText), pool.canonical)
        // "main" resolves to 2 both times, "Main" to 0 and "args" to 1.
        assertEquals(listOf(2u, 0u, 1u, 2u).map(StringId::of), keys.map { pool.idOf(it) })
        assertFailsWith<IllegalArgumentException> { pool.idOf(MetadataPoolBuilder().intern(MetadataText("main"))) }
    }

    @Test
    fun utf16LiteralPoolOrdersByText() {
        val builder = Utf16LiteralPoolBuilder()
        val interned = listOf("é", "b", "", "b").map(::Utf16Literal)
        val keys = interned.map { builder.intern(it) }
        val pool = builder.freeze()

        // The empty string sorts first, and "é" (U+00E9) sorts after "b" (U+0062).
        assertEquals(listOf("", "b", "é").map(::Utf16Literal), pool.canonical)
        assertEquals(listOf(2u, 1u, 0u, 1u).map(Utf16LiteralId::of), keys.map { pool.idOf(it) })
        assertFailsWith<IllegalArgumentException> { pool.idOf(Utf16LiteralPoolBuilder().intern(Utf16Literal("b"))) }
    }
}
