/*
 * Wraps an import index; the private constructor forces callers through of(), which rejects values
 * above Int.MAX_VALUE.
 */
package ru.evvovo.compukters.compiler.artifact.model

@JvmInline
public value class ImportId private constructor(public val value: UInt) {
    public companion object {
        public fun of(value: UInt): ImportId = ImportId(checkedLocalId("ImportId", value))
    }
}
