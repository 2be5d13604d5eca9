package ru.evvovo.compukters.compiler.artifact.pool

import ru.evvovo.compukters.compiler.artifact.model.Utf16Literal
import ru.evvovo.compukters.compiler.artifact.model.Utf16LiteralId

/**
 * Deduplicated UTF-16 literals in id order; idOf resolves the keys of the builder that froze it.
 */
class FrozenUtf16LiteralPool internal constructor(
    private val owner: Any,
    val canonical: List<Utf16Literal>,
    private val lookup: List<Utf16LiteralId>,
) {
    /**
     * Interning "é", "b" and "" gives ids 2, 1 and 0, which follow canonical order, not interning
     * order.
     */
    fun idOf(key: Utf16LiteralKey): Utf16LiteralId = lookup.idFor(owner, key.owner, key.index)
}
