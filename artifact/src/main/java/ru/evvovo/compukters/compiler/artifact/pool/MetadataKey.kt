/*
 * Intern position for a metadata text, tied to its issuing builder.
 */
package ru.evvovo.compukters.compiler.artifact.pool

class MetadataKey internal constructor(
    internal val owner: Any,
    internal val index: Int,
)
