/*
 * Lists three symbol kinds: types, functions and fields.
 */
package ru.evvovo.compukters.compiler.artifact.model

enum class SymbolKind {
    TYPE,
    FUNCTION,
    FIELD,
}
