/*
 * Intern position for a UTF-16 literal, tied to its issuing builder.
 */
package ru.evvovo.compukters.compiler.artifact.pool

class Utf16LiteralKey internal constructor(
    internal val owner: Any,
    internal val index: Int,
)
