/*
 * Wraps a UInt id for a UTF-16 literal; of passes it through checkedLocalId first.
 */
package ru.evvovo.compukters.compiler.artifact.model

@JvmInline
value class Utf16LiteralId private constructor(val value: UInt) {
    companion object {
        fun of(value: UInt): Utf16LiteralId = Utf16LiteralId(checkedLocalId("Utf16LiteralId", value))
    }
}
