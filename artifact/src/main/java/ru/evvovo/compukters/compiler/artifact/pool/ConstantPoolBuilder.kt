/*
 * Records constants in intern order, and freeze drops duplicates, then sorts by tag and payload
 * bytes to number the canonical table from zero. lookup is indexed by intern position, so a
 * repeated intern gets a new key but the same id. The owner check keeps each key tied to this
 * builder.
 */
package ru.evvovo.compukters.compiler.artifact.pool

import ru.evvovo.compukters.compiler.artifact.model.Constant
import ru.evvovo.compukters.compiler.artifact.model.ConstantId

class ConstantPoolBuilder {
    private val owner = Any()
    private val values = mutableListOf<Constant>()
    fun intern(value: Constant): ConstantKey = ConstantKey(owner, values.size).also { values += value }
    fun freeze(): FrozenConstantPool {
        // Deduplicated values ordered by tag, then by their little-endian payload bytes.
        val canonical = values
            .distinct()
            .sortedWith(compareBy<Constant> { it.tag }.thenComparator { left, right -> compareUnsignedLists(constantPayload(left), constantPayload(right)) })
        val ids = canonical.mapIndexed { index, value -> value to ConstantId.of(index.toUInt()) }.toMap()
        val lookup = values.map { ids.getValue(it) }
        return FrozenConstantPool(owner, canonical, lookup)
    }
}
