/*
 * Records a function's owner, signature, flags and register types, and finds its blocks and
 * exception entries by first index plus count.
 */
package ru.evvovo.compukters.compiler.artifact.model

public data class Function(
    val owner: TypeRef?,
    val name: StringId,
    val signature: TypeRef,
    val flags: Set<FunctionFlag>,
    val registers: List<ValueType>,
    val parameterCount: UInt,
    val firstBlock: BlockId,
    val blockCount: UInt,
    val firstException: UInt,
    val exceptionCount: UInt,
)
