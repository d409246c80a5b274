/*
 * Converts an ISO-8601 duration text into milliseconds, returning null when it cannot be parsed.
 */
package com.zenrorio.common.model

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull

import java.util.concurrent.CancellationException

import org.threeten.bp.Duration

interface IsoTimeItem {

    /**
     * For example, "PT1H30M" parses to 90 minutes and returns 5400000.
     */
    fun map(value: String): Long? {
        // Cancellation is propagated, any other failure yields null
        val result: CoroutineResult<Duration> = try {
            CoroutineResult.Success(Duration.parse(value))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return result
            .getOrNull()
            ?.toMillis()
    }
}
