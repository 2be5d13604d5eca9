/*
 * Converts each worker message to a typed frame and back. encode writes each message kind's fields
 * to a MessageSink in a fixed order and tags the frame with the message's own type. decode picks
 * its branch from the frame type and reads the same fields, in the same order, from a
 * MessageSource. The two orders must stay in step, because nothing in the payload names a field.
 */
package ru.evvovo.compukters.compiler.worker.protocol

public object WorkerMessageCodec {
    public fun encode(message: WorkerMessage): WorkerFrame {
        val sink = MessageSink()
        when (message) {
            is WorkerHandshake -> {
                sink.identity(message.identity)
                // Sets one bit at each feature's ordinal, so features with ordinals 0 and 3 give
                // 0b1001, which is 9; source.features() reads this mask back when decoding.
                val mask = message.features.fold(0uL) { acc, feature -> acc or (1uL shl feature.ordinal) }
                sink.u64(mask)
                sink.limits(message.limits)
            }
            is CompileRequest -> {
                sink.u64(message.requestId.value)
                sink.sources(message.sources)
                sink.u16(message.target.ordinal)
                sink.identity(message.expectedIdentity)
                sink.limits(message.limits)
                sink.bundles(message.trustedApiBundles)
                sink.bundles(message.trustedAddonBundles)
            }
            is CompileSuccess -> {
                sink.u64(message.requestId.value)
                sink.bytes(message.artifact)
                sink.hash(message.artifactHash)
                sink.diagnostics(message.warnings)
                sink.metrics(message.metrics)
            }
            is CompilerFailure -> {
                sink.u64(message.requestId.value)
                sink.diagnostics(message.diagnostics)
                sink.metrics(message.metrics)
            }
            is PlatformFailure -> {
                sink.u64(message.requestId.value)
                sink.u16(message.failureClass.ordinal)
                sink.string(message.detail)
            }
        }
        return WorkerFrame(message.type, sink.result())
    }

    public fun decode(frame: WorkerFrame): WorkerMessage {
        val source = MessageSource(frame.payload)
        // Kotlin evaluates constructor arguments, named ones included, in the order they are
        // written, so each read below follows the field order that encode used.
        val message: WorkerMessage = when (frame.type) {
            WorkerMessageType.HANDSHAKE -> WorkerHandshake(source.identity(), source.features(), source.limits())
            WorkerMessageType.COMPILE_REQUEST -> source.compileRequest()
            WorkerMessageType.COMPILE_SUCCESS -> CompileSuccess(
                requestId = RequestId.of(source.u64()),
                artifact = source.bytes(),
                artifactHash = source.hash(),
                warnings = source.diagnostics(),
                metrics = source.metrics(),
            )
            WorkerMessageType.COMPILER_FAILURE -> CompilerFailure(
                requestId = RequestId.of(source.u64()),
                diagnostics = source.diagnostics(),
                metrics = source.metrics(),
            )
            // A value past the last entry, such as 4, has no PlatformFailureClass, so it goes to
            // source.fail with UNKNOWN_ENUM_VALUE.
            WorkerMessageType.PLATFORM_FAILURE -> PlatformFailure(
                requestId = RequestId.of(source.u64()),
                failureClass = PlatformFailureClass.entries
                    .getOrNull(source.u16())
                    ?: source.fail(WorkerProtocolError.UNKNOWN_ENUM_VALUE, "unknown enum value"),
                detail = source.string(),
            )
        }
        // This call comes only after every field has been read, so it sees exactly where the last
        // field ended.
        source.requireEnd()
        return message
    }
}
