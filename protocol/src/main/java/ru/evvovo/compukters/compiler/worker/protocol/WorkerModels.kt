/*
 * Defines the messages exchanged with a compiler worker and the value types they carry. Each
 * message class fixes its WorkerMessageType through the sealed superclass. The codec uses that
 * type both to tag frames and to choose how to read them back. Hash256 and CompileSuccess override
 * equality to compare byte contents, so a decoded message compares equal to the one encoded.
 */
package ru.evvovo.compukters.compiler.worker.protocol

import ru.evvovo.compukters.compiler.artifact.model.SemanticFeature

/**
 * Orders two arrays lexicographically, reading each byte as a value from 0 to 255. For example,
 * 0x80 sorts after 0x7F, although 0x80 is negative as a signed byte. When one array is a prefix of
 * the other, such as [1, 2] and [1, 2, 3], the shorter one sorts first.
 */
internal fun ByteArray.compareUnsigned(other: ByteArray): Int {
    for (index in 0 until minOf(size, other.size)) {
        val byteComparison = (this[index].toInt() and 0xFF).compareTo(other[index].toInt() and 0xFF)
        if (byteComparison != 0) return byteComparison
    }
    return size.compareTo(other.size)
}

internal const val HASH256_SIZE: Int = 32

/**
 * Exactly 32 bytes, written as those raw bytes; equal when the bytes are equal.
 */
public class Hash256(public val bytes: ByteArray) {
    init {
        // A wrong length, such as 31 bytes, makes require throw IllegalArgumentException.
        require(bytes.size == HASH256_SIZE) { "Hash256 must be exactly $HASH256_SIZE bytes" }
    }

    override fun equals(other: Any?): Boolean = other is Hash256 && bytes.contentEquals(other.bytes)

    override fun hashCode(): Int = bytes.contentHashCode()

    /**
     * Java's formatter treats a negative Byte as unsigned for %x, so 0xFF prints as ff, and the
     * result is always 64 lowercase hex digits.
     */
    override fun toString(): String = bytes.joinToString("") { "%02x".format(it) }
}

/**
 * The private constructor leaves of as the only way to build a RequestId, and the codec calls of
 * for every id it decodes.
 */
@JvmInline
public value class RequestId private constructor(public val value: ULong) {
    public companion object {
        public fun of(value: ULong): RequestId = RequestId(value)
    }
}

public enum class WorkerMessageType {
    HANDSHAKE,
    COMPILE_REQUEST,
    COMPILE_SUCCESS,
    COMPILER_FAILURE,
    PLATFORM_FAILURE,
}

public class WorkerFrame(public val type: WorkerMessageType, public val payload: ByteArray)

/**
 * Because the class is sealed, the when in encode covers every subclass without an else branch.
 */
public sealed class WorkerMessage(public val type: WorkerMessageType)

public data class WorkerHandshake(
    public val identity: WorkerIdentity,
    public val features: Set<SemanticFeature>,
    public val limits: WorkerLimits,
) : WorkerMessage(WorkerMessageType.HANDSHAKE)

public data class CompileRequest(
    public val requestId: RequestId,
    public val sources: List<SourceFile>,
    public val target: CompileTarget,
    public val expectedIdentity: WorkerIdentity,
    public val limits: WorkerLimits,
    public val trustedApiBundles: Set<Hash256>,
    public val trustedAddonBundles: Set<Hash256>,
) : WorkerMessage(WorkerMessageType.COMPILE_REQUEST)

/**
 * Equality compares the artifact's bytes, so a decoded message equals the one that was encoded.
 */
public data class CompileSuccess(
    public val requestId: RequestId,
    public val artifact: ByteArray,
    public val artifactHash: Hash256,
    public val warnings: List<Diagnostic>,
    public val metrics: CompileMetrics,
) : WorkerMessage(WorkerMessageType.COMPILE_SUCCESS) {
    override fun equals(other: Any?): Boolean =
        other is CompileSuccess && requestId == other.requestId && artifact.contentEquals(other.artifact) &&
            artifactHash == other.artifactHash && warnings == other.warnings && metrics == other.metrics

    /**
     * Uses the artifact's content hash so it agrees with the content comparison in equals; a
     * generated data-class hashCode would hash the array by identity.
     */
    override fun hashCode(): Int =
        listOf(requestId, artifact.contentHashCode(), artifactHash, warnings, metrics).hashCode()
}

public data class CompilerFailure(
    public val requestId: RequestId,
    public val diagnostics: List<Diagnostic>,
    public val metrics: CompileMetrics,
) : WorkerMessage(WorkerMessageType.COMPILER_FAILURE)

public data class PlatformFailure(
    public val requestId: RequestId,
    public val failureClass: PlatformFailureClass,
    public val detail: String,
) : WorkerMessage(WorkerMessageType.PLATFORM_FAILURE)

public data class WorkerLimits(
    public val maxSourceBytes: ULong,
    public val maxArtifactBytes: ULong,
    public val timeoutMillis: ULong,
)

public data class SourceFile(public val path: String, public val text: String)

public data class Diagnostic(
    public val path: String,
    public val line: UInt,
    public val column: UInt,
    public val message: String,
)

public data class CompileMetrics(public val elapsedMillis: ULong, public val peakMemoryBytes: ULong)

/**
 * Travels as its ordinal in a u16, so the order of the entries is part of the format.
 */
public enum class CompileTarget {
    PROGRAM,
    LIBRARY,
}

/**
 * Travels as its ordinal in a u16, so the order of the entries is part of the format.
 */
public enum class PlatformFailureClass {
    /**
     * Decode reads a u16 and looks it up in entries, so any value of 4 or more is rejected as
     * UNKNOWN_ENUM_VALUE.
     */
    IDENTITY_MISMATCH,
    LIMIT_EXCEEDED,
    PROTOCOL_ERROR,
    INTERNAL_ERROR,
}

public enum class WorkerProtocolError {
    TRUNCATED,
    TRAILING_BYTES,
    UNKNOWN_ENUM_VALUE,
}

/**
 * The only way decode fails; error says which rule the frame broke.
 */
public class WorkerProtocolException(public val error: WorkerProtocolError, message: String) :
    RuntimeException(message)
