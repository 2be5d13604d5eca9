package ru.evvovo.compukters.compiler.artifact.model

/**
 * Each constant records one kind of construct found during compilation.
 */
enum class SemanticFeature {
    // Non-local control flow: try, catch, finally, or throw edges exist.
    EXCEPTIONS,
    // Suspend function machinery is required.
    COROUTINES,
    CAPABILITIES,
    // Import edges were present in source graph.
    MODULE_IMPORTS
}
