/*
 * The kinds of flag a function can carry; a Function stores them as a set.
 */
package ru.evvovo.compukters.compiler.artifact.model

public enum class FunctionFlag {
    SUSPENDING,
    STATIC,
    VIRTUAL,
    ABSTRACT,
}
