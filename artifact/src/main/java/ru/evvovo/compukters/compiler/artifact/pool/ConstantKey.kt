/*
 * Intern position for a constant, tied to its issuing builder.
 */
package ru.evvovo.compukters.compiler.artifact.pool

class ConstantKey internal constructor(
    internal val owner: Any,
    internal val index: Int,
)
