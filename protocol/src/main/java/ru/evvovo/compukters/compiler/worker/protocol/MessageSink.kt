package ru.evvovo.compukters.compiler.worker.protocol

import java.io.ByteArrayOutputStream

/**
 * Writes a payload: integers little-endian at fixed width, byte arrays and lists behind a u32
 * count, strings as UTF-8 bytes, hashes as their 32 raw bytes.
 */
internal class MessageSink {
    private val out = ByteArrayOutputStream()

    /**
     * Writes the low `bytes` bytes, least significant first: 0x0102 at width 2 gives 02 01.
     */
    private fun littleEndian(value: ULong, bytes: Int) =
        repeat(bytes) { index -> out.write((value shr index * 8).toInt() and 0xFF) }

    /**
     * Only the low 16 bits are written. A value outside 0..65535 reads back differently.
     */
    fun u16(value: Int) = littleEndian(value.toULong(), 2)

    fun u32(value: UInt) = littleEndian(value.toULong(), 4)

    fun u64(value: ULong) = littleEndian(value, 8)

    fun bytes(value: ByteArray) {
        u32(value.size.toUInt())
        out.write(value)
    }

    /**
     * The u32 count is the UTF-8 byte length, not the character count: "ж" takes 2 bytes.
     */
    fun string(value: String) = bytes(value.encodeToByteArray())

    /**
     * There is no length prefix here; the reader takes exactly HASH256_SIZE bytes.
     */
    fun hash(value: Hash256) = out.write(value.bytes)

    private fun <T> list(items: Collection<T>, item: (T) -> Unit) {
        u32(items.size.toUInt())
        items.forEach(item)
    }

    /**
     * The field order must match MessageSource.identity, which reads these six fields back in the
     * same order.
     */
    fun identity(value: WorkerIdentity) {
        string(value.compilerVersion)
        string(value.languageVersion)
        u32(value.codegenAbi)
        u32(value.artifactWriterVersion)
        hash(value.payloadHash)
        hash(value.standardLibraryAbi)
    }

    fun limits(value: WorkerLimits) {
        u64(value.maxSourceBytes)
        u64(value.maxArtifactBytes)
        u64(value.timeoutMillis)
    }

    fun sources(value: List<SourceFile>) = list(value) {
        string(it.path)
        string(it.text)
    }

    // Sorted so that equal sets always encode to equal bytes, whatever order they were built in.
    fun bundles(value: Set<Hash256>) =
        list(value.sortedWith { left, right -> left.bytes.compareUnsigned(right.bytes) }, ::hash)

    fun diagnostics(value: List<Diagnostic>) = list(value) {
        string(it.path)
        u32(it.line)
        u32(it.column)
        string(it.message)
    }

    fun metrics(value: CompileMetrics) {
        u64(value.elapsedMillis)
        u64(value.peakMemoryBytes)
    }

    fun result(): ByteArray = out.toByteArray()
}
