package ru.evvovo.compukters.compiler.artifact.model

/**
 * Built only through of, so each BlockId value has passed checkedLocalId.
 */
@JvmInline
value class BlockId private constructor(val value: UInt) {
    companion object {
        /**
         * The type name passed in leads the message of any rejected value, so failures name
         * BlockId.
         */
        fun of(value: UInt): BlockId = BlockId(checkedLocalId("BlockId", value))
    }
}
