package ru.evvovo.compukters.compiler.artifact.model

/**
 * Ordered by the natural order of its text, which fixes the metadata pool's canonical order.
 */
data class MetadataText(val value: String) : Comparable<MetadataText> {
    /**
     * String.compareTo compares UTF-16 code units, so "Main" sorts before "args".
     */
    override fun compareTo(other: MetadataText): Int = value.compareTo(other.value)
}
