package com.zenrorio.kotlinutil

import kotlin.coroutines.cancellation.CancellationException

/**
 * Outcome of a call that can fail: [Success] holds the value, [Failure] the thrown error.
 * Unlike kotlin.Result it can be matched with `when` and used as a return type of suspend calls.
 */
sealed class CoroutineResult<out T> {

    data class Success<out T>(val value: T) : CoroutineResult<T>()

    data class Failure<out T>(val value: Throwable) : CoroutineResult<T>()

    val isSuccessful: Boolean get() = this is Success

    val isFailure: Boolean get() = this is Failure

    fun exceptionOrNull(): Throwable? = (this as? Failure)?.value

    fun getOrNull(): T? = (this as? Success)?.value

    /** Maps the value of a success; an exception from [transform] is not caught. */
    inline fun <R> map(transform: (T) -> R): CoroutineResult<R> = when (this) {
        is Success -> Success(transform(value))
        is Failure -> Failure(value)
    }

    /** Chains a call that can fail itself: a failure passes through, [transform] runs on a success. */
    inline fun <R> flatMap(transform: (T) -> CoroutineResult<R>): CoroutineResult<R> = when (this) {
        is Success -> transform(value)
        is Failure -> Failure(value)
    }

    inline fun <R> fold(onSuccess: (T) -> R, onFailure: (Throwable) -> R): R = when (this) {
        is Success -> onSuccess(value)
        is Failure -> onFailure(value)
    }

    /** Runs [action] on the value of a success and returns the receiver. */
    inline fun onSuccess(action: (T) -> Unit): CoroutineResult<T> {
        if (this is Success) action(value)
        return this
    }

    /** Runs [action] on the error of a failure and returns the receiver. */
    inline fun onFailure(action: (Throwable) -> Unit): CoroutineResult<T> {
        if (this is Failure) action(value)
        return this
    }

    companion object {
        /** `CoroutineResult { ... }`: the same as [runSuspendCatching]. */
        inline operator fun <T> invoke(block: () -> T): CoroutineResult<T> = runSuspendCatching(block)
    }
}

/*
 * The members above are also declared at top level, so that the callers that import them
 * (com.zenrorio.kotlinutil.map and the like) resolve; each one calls the member.
 */

fun <T> CoroutineResult<T>.getOrNull(): T? = this.getOrNull()

fun <R, T : R> CoroutineResult<T>.getOrDefault(defaultValue: R): R = when (this) {
    is CoroutineResult.Success -> value
    is CoroutineResult.Failure -> defaultValue
}

/** Call form of [getOrDefault]: `getOrDefault(result, default)`. */
@JvmName("getOrDefaultCall")
fun <R, T : R> getOrDefault(result: CoroutineResult<T>, defaultValue: R): R = result.getOrDefault(defaultValue)

/** Returns the value, or what [onFailure] makes of the error. */
inline fun <R, T : R> CoroutineResult<T>.getOr(onFailure: (Throwable) -> R): R = when (this) {
    is CoroutineResult.Success -> value
    is CoroutineResult.Failure -> onFailure(value)
}

inline fun <R, T : R> CoroutineResult<T>.getOrElse(onFailure: (Throwable) -> R): R = getOr(onFailure)

/** Returns the value or throws the error held by the failure as it is. */
fun <T> CoroutineResult<T>.getOrThrow(): T = when (this) {
    is CoroutineResult.Success -> value
    is CoroutineResult.Failure -> throw value
}

inline fun <T, R> CoroutineResult<T>.map(transform: (T) -> R): CoroutineResult<R> = this.map(transform)

/** [map] for transforms that call suspend functions (the inline lambda may suspend). */
inline fun <T, R> CoroutineResult<T>.mapSuspend(transform: (T) -> R): CoroutineResult<R> = map(transform)

/** Maps the value of a success; an exception from [transform] becomes a failure (cancellation is rethrown). */
inline fun <T, R> CoroutineResult<T>.mapCatching(transform: (T) -> R): CoroutineResult<R> = when (this) {
    is CoroutineResult.Success -> runSuspendCatching { transform(value) }
    is CoroutineResult.Failure -> CoroutineResult.Failure(value)
}

inline fun <T, R> CoroutineResult<T>.fold(onSuccess: (T) -> R, onFailure: (Throwable) -> R): R =
    this.fold(onSuccess, onFailure)

inline fun <T> CoroutineResult<T>.onSuccess(action: (T) -> Unit): CoroutineResult<T> = this.onSuccess(action)

inline fun <T> CoroutineResult<T>.onFailure(action: (Throwable) -> Unit): CoroutineResult<T> = this.onFailure(action)

inline fun <T> CoroutineResult<T>.doOnSuccess(action: (T) -> Unit): CoroutineResult<T> = onSuccess(action)

inline fun <T> CoroutineResult<T>.doOnError(action: (Throwable) -> Unit): CoroutineResult<T> = onFailure(action)

/** Runs [block]; any Throwable, cancellation too, becomes a [CoroutineResult.Failure]. */
inline fun <T> runCatching(block: () -> T): CoroutineResult<T> = try {
    CoroutineResult.Success(block())
} catch (e: Throwable) {
    CoroutineResult.Failure(e)
}

/**
 * Runs [block]; an error becomes a [CoroutineResult.Failure], but a [CancellationException] is
 * rethrown so that cancelling the coroutine is not reported as an ordinary error.
 */
inline fun <T> runSuspendCatching(block: () -> T): CoroutineResult<T> = try {
    CoroutineResult.Success(block())
} catch (e: CancellationException) {
    throw e
} catch (e: Throwable) {
    CoroutineResult.Failure(e)
}

/* The names below are the ones the callers use for runSuspendCatching. */

inline fun <T> coRunCatching(block: () -> T): CoroutineResult<T> = runSuspendCatching(block)

inline fun <T> coroutineResult(block: () -> T): CoroutineResult<T> = runSuspendCatching(block)

inline fun <T> suspendRunCatching(block: () -> T): CoroutineResult<T> = runSuspendCatching(block)

inline fun <T> runCatchingNonCancellation(block: () -> T): CoroutineResult<T> = runSuspendCatching(block)

inline fun <T> runCatchingCancellable(block: () -> T): CoroutineResult<T> = runSuspendCatching(block)

inline fun <T> runCatchingCoroutine(block: () -> T): CoroutineResult<T> = runSuspendCatching(block)

inline fun <T> coResultOf(block: () -> T): CoroutineResult<T> = runSuspendCatching(block)

inline fun <T> safe(block: () -> T): CoroutineResult<T> = runSuspendCatching(block)
