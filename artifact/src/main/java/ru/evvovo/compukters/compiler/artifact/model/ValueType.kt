/*
 * Describes a value's type as one of seven fixed primitives, or as a reference to a TypeRef that
 * may be nullable.
 */
package ru.evvovo.compukters.compiler.artifact.model

sealed interface ValueType {
    data object Unit : ValueType
    data object I32 : ValueType
    data object I64 : ValueType
    data object F32 : ValueType
    data object F64 : ValueType
    data object Bool : ValueType
    data object Char : ValueType
    data class Ref(val nullable: Boolean, val type: TypeRef) : ValueType
}
