package ru.evvovo.compukters.compiler.artifact.pool

import ru.evvovo.compukters.compiler.artifact.model.Constant
import ru.evvovo.compukters.compiler.artifact.model.ConstantId

/**
 * Deduplicated constants in id order; idOf resolves the keys of the builder that froze it.
 */
class FrozenConstantPool internal constructor(
    private val owner: Any,
    val canonical: List<Constant>,
    private val lookup: List<ConstantId>,
) {
    /**
     * Two keys for equal constants resolve to one id. A key from another builder throws
     * IllegalArgumentException.
     */
    fun idOf(key: ConstantKey): ConstantId = lookup.idFor(owner, key.owner, key.index)
}
