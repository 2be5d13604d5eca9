package ru.evvovo.compukters.compiler.artifact.model

/**
 * A constant-pool value; tag orders the cases in the pool, in the order constantPayload lists them.
 */
sealed class Constant(val tag: Int) {
    /**
     * The tag sets a case's place in the pool: lower tags come first. Changing a number moves that
     * case.
     */
    data class I32(val value: Int) : Constant(0)
    data class I64(val value: Long) : Constant(1)
    data class F32(val bits: Int) : Constant(2)
    data class F64(val bits: Long) : Constant(3)
    data class Bool(val value: Boolean) : Constant(4)
    data class Char(val codeUnit: UShort) : Constant(5)
    data object Null : Constant(6)
    data class StringLiteral(val literal: UInt) : Constant(7)
}
