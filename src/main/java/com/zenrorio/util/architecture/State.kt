/*
 * Immutable UI state made of optional content, a loading flag and an optional error.
 */
package com.zenrorio.util.architecture

data class State<out T>(
    val content: T? = null,
    val loading: Boolean = false,
    val error: Throwable? = null,
)
