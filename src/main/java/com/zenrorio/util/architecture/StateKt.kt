/*
 * Builds State values with exactly one field set: content, loading, or error.
 */
@file:JvmName("StateKt")

package com.zenrorio.util.architecture

fun <T> stateContent(content: T?) = State(content=content)

fun <T> stateLoading() = State<T>(loading=true)

fun <T> stateError(error: Throwable) = State<T>(error = error)
