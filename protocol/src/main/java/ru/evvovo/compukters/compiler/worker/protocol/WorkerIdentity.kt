/*
 * Holds the version numbers and hashes that identify a compiler worker; data-class equality
 * compares every field.
 */
package ru.evvovo.compukters.compiler.worker.protocol

public data class WorkerIdentity(
    public val compilerVersion: String,
    public val languageVersion: String,
    public val codegenAbi: UInt,
    public val artifactWriterVersion: UInt,
    public val payloadHash: Hash256,
    public val standardLibraryAbi: Hash256,
)
