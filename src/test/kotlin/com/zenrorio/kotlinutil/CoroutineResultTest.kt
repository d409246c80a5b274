/*
 * Checks the coroutine result helpers. runSuspendCatching turns a thrown error into a failure but
 * rethrows cancellation, and map and fold follow the success or failure branch. toSuspendCoroutine
 * awaits the first item of an Rx source. The last test runs under runBlocking with a timeout, so a
 * source that never completes fails the test instead of stalling the build.
 */
package com.zenrorio.kotlinutil

import com.zenrorio.feature.architecture.ext.toSuspendCoroutine
import io.reactivex.Maybe
import io.reactivex.Observable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class CoroutineResultTest {

    @Test
    fun `runSuspendCatching turns errors into failures but lets cancellation through`() {
        val error = IllegalStateException("boom")
        val failure = runSuspendCatching<Int> { throw error }
        assertSame(error, failure.exceptionOrNull())
        assertEquals(-1, failure.getOrDefault(-1))

        // The outer runCatching catches the CancellationException that runSuspendCatching
        // rethrows. If that exception were wrapped, cancelled would be a success holding a
        // Failure, and the check below would fail.
        val cancelled = runCatching { runSuspendCatching<Int> { throw CancellationException("stop") } }
        assertTrue(cancelled.exceptionOrNull() is CancellationException)
    }

    @Test
    fun `map and fold follow the branch`() {
        val success: CoroutineResult<Int> = CoroutineResult.Success(2)
        // 2 is mapped to 4, and the success lambda renders it as "4". The failure in the next case
        // skips map and takes the "error" lambda.
        assertEquals("4", success.map { it * 2 }.fold({ it.toString() }, { "error" }))
        val failure: CoroutineResult<Int> = CoroutineResult.Failure(RuntimeException())
        assertEquals("error", failure.map { it * 2 }.fold({ it.toString() }, { "error" }))
    }

    @Test(timeout = 5_000)
    fun `an Rx source awaited takes its first value, and an empty one fails instead of hanging`() = runBlocking {
        assertEquals(1, Observable.just(1, 2).toSuspendCoroutine())
        assertTrue(runCatching { Observable.empty<Int>().toSuspendCoroutine() }.exceptionOrNull() is NoSuchElementException)
        assertTrue(runCatching { Maybe.empty<Int>().toSuspendCoroutine() }.exceptionOrNull() is NoSuchElementException)
    }
}
