package ru.evvovo.compukters.compiler.artifact.model

/**
 * Built only through of, so each ConstantId value has passed checkedLocalId.
 */
@JvmInline
value class ConstantId private constructor(val value: UInt) {
    companion object {
        /**
         * Accepts 0 through Int.MAX_VALUE; a larger value throws IllegalArgumentException whose
         * message starts with ConstantId.
         */
        fun of(value: UInt): ConstantId = ConstantId(checkedLocalId("ConstantId", value))
    }
}
