/*
 * A runnable demo of the artifact pools and the worker protocol. For each of the three pool
 * builders, it interns a list that repeats one value, freezes the builder and prints every value
 * beside its resolved id, followed by the pool in id order. It then builds a CompileRequest,
 * encodes it with WorkerMessageCodec and decodes the frame again. Each pool's ids are read only
 * after that pool is frozen.
 */
package ru.evvovo.compukters.compiler.example

import ru.evvovo.compukters.compiler.artifact.model.Constant
import ru.evvovo.compukters.compiler.artifact.model.MetadataText
import ru.evvovo.compukters.compiler.artifact.model.Utf16Literal
import ru.evvovo.compukters.compiler.artifact.pool.ConstantPoolBuilder
import ru.evvovo.compukters.compiler.artifact.pool.MetadataPoolBuilder
import ru.evvovo.compukters.compiler.artifact.pool.Utf16LiteralPoolBuilder
import ru.evvovo.compukters.compiler.worker.protocol.CompileRequest
import ru.evvovo.compukters.compiler.worker.protocol.CompileTarget
import ru.evvovo.compukters.compiler.worker.protocol.Hash256
import ru.evvovo.compukters.compiler.worker.protocol.RequestId
import ru.evvovo.compukters.compiler.worker.protocol.SourceFile
import ru.evvovo.compukters.compiler.worker.protocol.WorkerIdentity
import ru.evvovo.compukters.compiler.worker.protocol.WorkerLimits
import ru.evvovo.compukters.compiler.worker.protocol.WorkerMessageCodec

/**
 * Pairs values with ids by position, so both lists must be in intern order; zip stops at the
 * shorter list.
 */
private fun <V> report(pool: String, values: List<V>, ids: List<UInt>, canonical: List<V>) {
    values.zip(ids).forEach { (value, id) -> println("$pool key for $value -> id $id") }
    println("$pool pool in id order: $canonical")
}

/**
 * Interns and freezes the three pools, then sends a compile request through a frame and back.
 */
fun main() {
    val constants = ConstantPoolBuilder()
    // I32 payloads compare as little-endian bytes, [42,0,0,0] before [255,255,255,255], so the ids
    // come out 0, 2, 1, 3, 0, and both copies of 42 share id 0.
    val constantValues = listOf(Constant.I32(42), Constant.Bool(true), Constant.I32(-1), Constant.Null, Constant.I32(42))
    val constantKeys = constantValues.map(constants::intern)
    val constantPool = constants.freeze()
    report("constant", constantValues, constantKeys.map { constantPool.idOf(it).value }, constantPool.canonical)

    val texts = MetadataPoolBuilder()
    // "Greeter" sorts before "main", so the ids printed are 1, 0, 1.
    val textValues = listOf("main", "Greeter", "main").map(::MetadataText)
    val textKeys = textValues.map(texts::intern)
    val textPool = texts.freeze()
    report("metadata", textValues, textKeys.map { textPool.idOf(it).value }, textPool.canonical)

    val literals = Utf16LiteralPoolBuilder()
    // "Bye" sorts before "Hello", so the ids printed are 1, 0, 1.
    val literalValues = listOf("Hello", "Bye", "Hello").map(::Utf16Literal)
    val literalKeys = literalValues.map(literals::intern)
    val literalPool = literals.freeze()
    report("UTF-16 literal", literalValues, literalKeys.map { literalPool.idOf(it).value }, literalPool.canonical)

    // One hash, with bytes 0 through 31, serves as the payload hash, the standard library ABI and
    // the single API bundle.
    val hash = Hash256(ByteArray(32) { it.toByte() })
    // The limits are 1 shl 20 = 1,048,576 source bytes, 4 shl 20 = 4,194,304 artifact bytes and
    // 30,000 ms, and there are no addon bundles.
    val request = CompileRequest(
        RequestId.of(1uL),
        listOf(SourceFile("main.kt", "fun main() = println(\"Hello\")")),
        CompileTarget.PROGRAM,
        WorkerIdentity("1.0.0", "1.0", 1u, 1u, hash, hash),
        WorkerLimits(1uL shl 20, 4uL shl 20, 30_000uL),
        setOf(hash),
        emptySet(),
    )
    val frame = WorkerMessageCodec.encode(request)
    println("frame ${frame.type}, payload ${frame.payload.size} bytes")
    // Decoding the frame that was just encoded should give back a request equal to the one above.
    println("decoded: ${WorkerMessageCodec.decode(frame)}")
}
