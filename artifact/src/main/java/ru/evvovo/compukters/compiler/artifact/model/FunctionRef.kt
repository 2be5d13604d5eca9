/*
 * Refers to a function either by its local id or by its import id.
 */
package ru.evvovo.compukters.compiler.artifact.model

public sealed interface FunctionRef {
    public data class Local(val id: FunctionId) : FunctionRef
    public data class Imported(val id: ImportId) : FunctionRef
}
