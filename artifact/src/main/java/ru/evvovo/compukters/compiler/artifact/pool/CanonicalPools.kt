/*
 * Turns constants into byte lists and compares those lists, which gives the pool builders a fixed
 * sort order. idFor resolves a key only against the pool frozen by the builder that issued it.
 */
package ru.evvovo.compukters.compiler.artifact.pool

import ru.evvovo.compukters.compiler.artifact.model.Constant

/**
 * Each byte is 0..255, low byte first, so I32 -1 gives [255,255,255,255] and I32 256 gives
 * [0,1,0,0], which sorts before 1's [1,0,0,0].
 */
internal fun constantPayload(value: Constant): List<Int> =
    when (value) {
        is Constant.I32 -> value.value.toUInt().toULong().littleEndian(4)
        is Constant.I64 -> value.value.toULong().littleEndian(8)
        is Constant.F32 -> value.bits.toUInt().toULong().littleEndian(4)
        is Constant.F64 -> value.bits.toULong().littleEndian(8)
        is Constant.Bool -> listOf(if (value.value) 1 else 0)
        is Constant.Char -> value.codeUnit.toULong().littleEndian(2)
        Constant.Null -> emptyList()
        is Constant.StringLiteral -> value.literal.toULong().littleEndian(4)
    }

private fun ULong.littleEndian(bytes: Int): List<Int> =
    List(bytes) { index -> shr(index * 8).and(0xFFu).toInt() }

/**
 * Compares byte by byte; when one list is a prefix of the other, the shorter list sorts first.
 */
internal fun compareUnsignedLists(left: List<Int>, right: List<Int>): Int {
    val min = minOf(left.size, right.size)
    for (i in 0 until min) {
        val byteCompare = left[i].compareTo(right[i])
        if (byteCompare != 0) return byteCompare
    }
    return left.size.compareTo(right.size)
}

/**
 * The id at a key's intern index; a key whose owner is not the builder that froze the pool throws
 * IllegalArgumentException.
 */
internal fun <I> List<I>.idFor(poolOwner: Any, keyOwner: Any, index: Int): I {
    require(keyOwner === poolOwner) { "key was issued by another pool builder" }
    return this[index]
}
