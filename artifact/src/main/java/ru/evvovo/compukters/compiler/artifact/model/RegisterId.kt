/*
 * Wraps a register index in an unsigned 16-bit value, built only through a checked factory.
 */
package ru.evvovo.compukters.compiler.artifact.model

@JvmInline
value class RegisterId private constructor(val value: UShort) {
    companion object {
        fun of(value: Int): RegisterId {
            // 0xFFFF is reserved as the absent-register sentinel
            require(value.toUInt() < 0xFFFFu) {
                "RegisterId must not collide with the absent-register sentinel"
            }

            // Negative or oversized inputs already failed the check above, so this narrowing never
            // truncates.
            return RegisterId(value.toUShort())
        }
    }
}
