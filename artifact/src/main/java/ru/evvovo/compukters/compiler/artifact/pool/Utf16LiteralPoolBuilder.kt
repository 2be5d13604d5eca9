/*
 * Records literals in intern order, and freeze drops duplicates, sorts by Utf16Literal's natural
 * order and numbers them from zero. Example: interning b, a, b, where a sorts first, yields
 * canonical [a, b] and lookup [1, 0, 1].
 */
package ru.evvovo.compukters.compiler.artifact.pool

import ru.evvovo.compukters.compiler.artifact.model.Utf16Literal
import ru.evvovo.compukters.compiler.artifact.model.Utf16LiteralId

class Utf16LiteralPoolBuilder {
    private val owner = Any()
    private val values = mutableListOf<Utf16Literal>()
    fun intern(value: Utf16Literal): Utf16LiteralKey = Utf16LiteralKey(owner, values.size).also { values += value }
    fun freeze(): FrozenUtf16LiteralPool {
        val canonical = values.distinct().sorted()
        val ids = canonical.mapIndexed { index, value -> value to Utf16LiteralId.of(index.toUInt()) }.toMap()
        val lookup = values.map { ids.getValue(it) }
        return FrozenUtf16LiteralPool(owner, canonical, lookup)
    }
}
