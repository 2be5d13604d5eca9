/*
 * Wraps a UInt string id; construction goes only through of, which applies checkedLocalId.
 */
package ru.evvovo.compukters.compiler.artifact.model

@JvmInline
value class StringId private constructor(val value: UInt) {
    companion object {
        fun of(value: UInt): StringId = StringId(checkedLocalId("StringId", value))
    }
}
