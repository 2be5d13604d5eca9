package ru.evvovo.compukters.compiler.artifact.pool

import ru.evvovo.compukters.compiler.artifact.model.MetadataText
import ru.evvovo.compukters.compiler.artifact.model.StringId

/**
 * Deduplicated metadata texts in id order; idOf resolves the keys of the builder that froze it.
 */
class FrozenMetadataPool internal constructor(
    private val owner: Any,
    val canonical: List<MetadataText>,
    private val lookup: List<StringId>,
) {
    /**
     * The id is the text's position in canonical: with Main, args and main pooled, "main" gets 2.
     */
    fun idOf(key: MetadataKey): StringId = lookup.idFor(owner, key.owner, key.index)
}
