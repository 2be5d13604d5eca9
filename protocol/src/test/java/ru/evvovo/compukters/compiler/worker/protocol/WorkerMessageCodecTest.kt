/*
 * Tests WorkerMessageCodec. One message of each kind must encode to a frame whose type follows the
 * order of WorkerMessageType entries, and must decode back to an equal message. Truncated,
 * over-long or out-of-range payloads must fail with the matching WorkerProtocolError. Bundle sets
 * with the same members inserted in different orders must encode to identical bytes.
 */
package ru.evvovo.compukters.compiler.worker.protocol

import ru.evvovo.compukters.compiler.artifact.model.SemanticFeature
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class WorkerMessageCodecTest {
    /**
     * toByte keeps only the low 8 bits, so the bytes run seed, seed + 1 and so on, wrapping; seed
     * 200 starts at 0xC8 and seed -128 at 0x80.
     */
    private fun hash(seed: Int) = Hash256(ByteArray(HASH256_SIZE) { (seed + it).toByte() })

    private val identity = WorkerIdentity("1.4.0", "1.4", 7u, 3u, hash(1), hash(2))
    /**
     * A timeout of ULong.MAX_VALUE exercises the full u64 width on the round trip.
     */
    private val limits = WorkerLimits(1_000_000uL, 4_000_000uL, ULong.MAX_VALUE)
    private val metrics = CompileMetrics(12uL, 64uL shl 20)

    private fun request(apiBundles: Set<Hash256>) = CompileRequest(
        RequestId.of(42uL),
        listOf(SourceFile("src/a.kt", "fun main() {}"), SourceFile("src/ж.kt", "")),
        CompileTarget.LIBRARY,
        identity,
        limits,
        apiBundles,
        emptySet(),
    )

    @Test
    fun everyMessageRoundTripsThroughItsFrame() {
        // The messages are listed in the same order as WorkerMessageType entries, which the
        // frame-type check below depends on. They cover edge values such as ULong.MAX_VALUE ids,
        // UInt.MAX_VALUE line numbers, empty strings and empty lists.
        val messages = listOf(
            WorkerHandshake(identity, setOf(SemanticFeature.EXCEPTIONS, SemanticFeature.MODULE_IMPORTS), limits),
            request(setOf(hash(3), hash(200))),
            CompileSuccess(
                RequestId.of(ULong.MAX_VALUE),
                byteArrayOf(0, -1, 7),
                hash(4),
                listOf(Diagnostic("src/a.kt", 3u, 9u, "unused"), Diagnostic("src/b.kt", UInt.MAX_VALUE, 0u, "")),
                metrics,
            ),
            CompilerFailure(RequestId.of(1uL), emptyList(), metrics),
            PlatformFailure(RequestId.of(2uL), PlatformFailureClass.INTERNAL_ERROR, "worker stopped"),
        )
        val frames = messages.map(WorkerMessageCodec::encode)

        assertEquals(WorkerMessageType.entries, frames.map { it.type })
        assertEquals(messages, frames.map(WorkerMessageCodec::decode))
    }

    @Test
    fun decodeRefusesMalformedPayloads() {
        fun errorOf(type: WorkerMessageType, payload: ByteArray) =
            assertFailsWith<WorkerProtocolException> { WorkerMessageCodec.decode(WorkerFrame(type, payload)) }.error

        val failure = WorkerMessageCodec.encode(PlatformFailure(RequestId.of(2uL), PlatformFailureClass.LIMIT_EXCEEDED, "x"))
        // With no sources, the target sits at a fixed offset: 8 bytes of request id plus a 4-byte
        // zero source count puts it at byte 12.
        val requestPayload = WorkerMessageCodec.encode(request(emptySet()).copy(sources = emptyList())).payload
        // The last 32 bytes are the 8-byte feature mask followed by 24 bytes of limits, so size -
        // 32 is the mask's lowest byte, and writing 16 there sets bit 4.
        val handshakePayload = WorkerMessageCodec.encode(WorkerHandshake(identity, emptySet(), limits)).payload

        // Dropping the final byte cuts into the last field; cutting to 5 bytes ends inside the
        // 8-byte request id.
        assertEquals(WorkerProtocolError.TRUNCATED, errorOf(failure.type, failure.payload.copyOf(failure.payload.size - 1)))
        assertEquals(WorkerProtocolError.TRUNCATED, errorOf(failure.type, failure.payload.copyOf(5)))
        // Appending one zero byte leaves every field readable but the payload too long.
        assertEquals(WorkerProtocolError.TRAILING_BYTES, errorOf(failure.type, failure.payload + 0))
        // The failure class follows the u64 request id; the target follows it and an empty source list.
        assertEquals(WorkerProtocolError.UNKNOWN_ENUM_VALUE, errorOf(failure.type, failure.payload.copyOf().also { it[8] = 4 }))
        assertEquals(
            WorkerProtocolError.UNKNOWN_ENUM_VALUE,
            errorOf(WorkerMessageType.COMPILE_REQUEST, requestPayload.also { it[12] = 2 }),
        )
        // The feature mask is followed only by the three u64 limits.
        assertEquals(
            WorkerProtocolError.UNKNOWN_ENUM_VALUE,
            errorOf(WorkerMessageType.HANDSHAKE, handshakePayload.also { it[it.size - 32] = 16 }),
        )
    }

    @Test
    fun equalBundleSetsEncodeToEqualBytes() {
        // The two sets are equal but iterate in opposite orders. MessageSink sorts hashes by
        // unsigned bytes, 0x03 before 0x80 before 0xC8, so both payloads must come out identical.
        val forward = WorkerMessageCodec.encode(request(linkedSetOf(hash(3), hash(200), hash(-128))))
        val backward = WorkerMessageCodec.encode(request(linkedSetOf(hash(-128), hash(200), hash(3))))

        assertContentEquals(forward.payload, backward.payload)
    }
}
