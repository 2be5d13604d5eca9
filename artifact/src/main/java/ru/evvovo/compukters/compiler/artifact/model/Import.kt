/*
 * Identifies an imported symbol by kind, target module and name, along with its expected signature
 * and module hash.
 */
package ru.evvovo.compukters.compiler.artifact.model

public data class Import(
    val kind: SymbolKind,
    val targetModule: ModuleId,
    val targetName: StringId,
    val expectedSignature: TypeRef,
    val targetModuleHash: ByteArray,
)
