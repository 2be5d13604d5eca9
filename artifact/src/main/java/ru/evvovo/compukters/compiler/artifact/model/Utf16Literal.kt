package ru.evvovo.compukters.compiler.artifact.model

/**
 * Ordered by the natural order of its text, which fixes the literal pool's canonical order.
 */
data class Utf16Literal(val value: String) : Comparable<Utf16Literal> {
    /**
     * Empty text sorts first, and "b" comes before "é" by code unit.
     */
    override fun compareTo(other: Utf16Literal): Int = value.compareTo(other.value)
}
