/*
 * Wraps a UInt type id, built only via of after checkedLocalId.
 */
package ru.evvovo.compukters.compiler.artifact.model

@JvmInline
value class TypeId private constructor(val value: UInt) {
    companion object {
        fun of(value: UInt): TypeId = TypeId(checkedLocalId("TypeId", value))
    }
}
