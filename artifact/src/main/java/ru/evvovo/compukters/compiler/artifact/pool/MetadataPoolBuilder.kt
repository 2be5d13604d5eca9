/*
 * Keeps metadata texts in intern order, and freeze numbers them by MetadataText's natural order
 * after dropping duplicates. lookup maps each intern position to its StringId, so repeated texts
 * share one id.
 */
package ru.evvovo.compukters.compiler.artifact.pool

import ru.evvovo.compukters.compiler.artifact.model.MetadataText
import ru.evvovo.compukters.compiler.artifact.model.StringId

class MetadataPoolBuilder {
    private val owner = Any()
    private val values = mutableListOf<MetadataText>()
    fun intern(value: MetadataText): MetadataKey = MetadataKey(owner, values.size).also { values += value }
    fun freeze(): FrozenMetadataPool {
        val canonical = values.distinct().sorted()
        val ids = canonical.mapIndexed { index, value -> value to StringId.of(index.toUInt()) }.toMap()
        val lookup = values.map { ids.getValue(it) }
        return FrozenMetadataPool(owner, canonical, lookup)
    }
}
