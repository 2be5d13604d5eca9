/*
 * The private constructor forces callers through of(), which rejects values above Int.MAX_VALUE.
 */
package ru.evvovo.compukters.compiler.artifact.model

@JvmInline
public value class FunctionId private constructor(public val value: UInt) {
    public companion object {
        public fun of(value: UInt): FunctionId = FunctionId(checkedLocalId("FunctionId", value))
    }
}
