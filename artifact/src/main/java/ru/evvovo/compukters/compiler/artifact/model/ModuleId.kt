package ru.evvovo.compukters.compiler.artifact.model

/**
 * Built only through of, so each ModuleId value has passed checkedLocalId.
 */
@JvmInline
value class ModuleId private constructor(val value: UInt) {
    companion object {
        /**
         * The type name passed in leads the message of any rejected value, so failures name
         * ModuleId.
         */
        fun of(value: UInt): ModuleId = ModuleId(checkedLocalId("ModuleId", value))
    }
}
