/*
 * Bounds-checks the raw values behind the local id wrappers.
 */
package ru.evvovo.compukters.compiler.artifact.model

private const val MAX_LOCAL_ID: Int = Int.MAX_VALUE

internal fun checkedLocalId(kind: String, value: UInt): UInt {
    // For example, 2147483648u throws IllegalArgumentException, while 2147483647u is returned
    // unchanged.
    require(value <= MAX_LOCAL_ID.toUInt()) {
        "$kind must fit the 31-bit local identity range"
    }
    return value
}
