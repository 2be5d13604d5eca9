/*
 * Decodes a worker-protocol payload through a single cursor; every reader consumes its bytes and
 * moves the cursor forward, so fields must be read in the exact order they were written. Byte
 * arrays, strings and lists read a u32 count first. Enum ordinals and feature masks are
 * range-checked, and requireEnd rejects any bytes left over after the last field.
 */
package ru.evvovo.compukters.compiler.worker.protocol

import ru.evvovo.compukters.compiler.artifact.model.SemanticFeature

/**
 * Reads back what MessageSink writes, in the same order; every failure is a
 * WorkerProtocolException.
 */
internal class MessageSource(private val payload: ByteArray) {
    /**
     * Index of the next unread byte; only take advances it.
     */
    private var position = 0

    fun fail(error: WorkerProtocolError, message: String): Nothing = throw WorkerProtocolException(error, message)

    private fun take(count: UInt): ByteArray {
        // The count is compared against the bytes remaining before any Int conversion, so a huge
        // u32 length fails as TRUNCATED rather than wrapping; for example, 3 bytes left with a
        // count of 4 fails.
        if (count > (payload.size - position).toUInt()) fail(WorkerProtocolError.TRUNCATED, "payload ends inside a field")
        return payload.copyOfRange(position, position + count.toInt()).also { position += count.toInt() }
    }

    /**
     * foldRight starts at the last byte, so [0x01, 0x02] becomes (0x02 shl 8) or 0x01 = 0x0201;
     * masking with 0xFF removes the sign extension of negative bytes.
     */
    private fun littleEndian(bytes: UInt): ULong =
        take(bytes).foldRight(0uL) { byte, acc -> (acc shl 8) or (byte.toULong() and 0xFFu) }

    fun u16(): Int = littleEndian(2u).toInt()

    fun u32(): UInt = littleEndian(4u).toUInt()

    fun u64(): ULong = littleEndian(8u)

    fun bytes(): ByteArray = take(u32())

    fun string(): String = bytes().decodeToString()

    fun hash(): Hash256 = Hash256(take(HASH256_SIZE.toUInt()))

    // Every item reads at least one byte, so a count larger than the payload fails as TRUNCATED.
    private fun <T> list(item: () -> T): List<T> = (0u until u32()).map { item() }

    fun identity(): WorkerIdentity = WorkerIdentity(string(), string(), u32(), u32(), hash(), hash())

    fun features(): Set<SemanticFeature> {
        val mask = u64()
        // Any set bit at or above the entry count is refused; with four entries, for example, a
        // mask of 0x10 sets bit 4 and fails.
        if (mask shr SemanticFeature.entries.size != 0uL) fail(WorkerProtocolError.UNKNOWN_ENUM_VALUE, "unknown feature bit")
        // Bit i selects the entry whose ordinal is i.
        return SemanticFeature.entries.filterTo(mutableSetOf()) { mask and (1uL shl it.ordinal) != 0uL }
    }

    fun limits(): WorkerLimits = WorkerLimits(u64(), u64(), u64())

    fun sources(): List<SourceFile> = list { SourceFile(string(), string()) }

    fun bundles(): Set<Hash256> = list(::hash).toSet()

    fun diagnostics(): List<Diagnostic> = list { Diagnostic(string(), u32(), u32(), string()) }

    fun metrics(): CompileMetrics = CompileMetrics(u64(), u64())

    /**
     * Named arguments are evaluated in the order written, which here is the wire order. The target
     * is read as a u16 ordinal, and one outside CompileTarget.entries fails as UNKNOWN_ENUM_VALUE.
     */
    fun compileRequest(): CompileRequest = CompileRequest(
        requestId = RequestId.of(u64()),
        sources = sources(),
        target = CompileTarget.entries.getOrNull(u16()) ?: fail(WorkerProtocolError.UNKNOWN_ENUM_VALUE, "unknown enum value"),
        expectedIdentity = identity(),
        limits = limits(),
        trustedApiBundles = bundles(),
        trustedAddonBundles = bundles(),
    )

    /**
     * Call this after the last field; a payload that is otherwise well formed but longer fails
     * here as TRAILING_BYTES.
     */
    fun requireEnd() {
        if (position != payload.size) fail(WorkerProtocolError.TRAILING_BYTES, "bytes left after the last field")
    }
}
