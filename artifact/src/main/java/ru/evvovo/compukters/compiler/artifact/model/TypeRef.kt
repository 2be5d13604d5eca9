/*
 * Points to a type either by a local TypeId or by an ImportId.
 */
package ru.evvovo.compukters.compiler.artifact.model

sealed interface TypeRef {
    data class Local(val id: TypeId) : TypeRef

    data class Imported(val id: ImportId) : TypeRef
}
