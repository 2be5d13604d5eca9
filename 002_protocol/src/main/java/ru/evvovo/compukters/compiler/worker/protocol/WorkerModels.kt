package ru.evvovo.compukters.compiler.worker.protocol

/**
 * Compares bytes as unsigned 0..255, so 0x80 sorts after 0x7F; when one array is a prefix of the
 * other, the shorter one sorts first.
 */
internal fun ByteArray.compareUnsigned(other: ByteArray): Int {
    for (index in 0 until minOf(size, other.size)) {
        val byteComparison = (this[index].toInt() and 0xFF).compareTo(other[index].toInt() and 0xFF)
        if (byteComparison != 0) return byteComparison
    }
    return size.compareTo(other.size)
}
