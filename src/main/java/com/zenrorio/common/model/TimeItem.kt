/*
 * Converts between epoch milliseconds and timestamp text in TIME_PATTERN. Parsing reads the text
 * as UTC. Formatting uses the device's default zone and locale, so the clock time shown after a
 * round trip can differ. Every call builds a new SimpleDateFormat through getFormat.
 */
package com.zenrorio.common.model

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException

interface TimeItem {
    /**
     * Null input and any parse failure both give 0, so a caller cannot tell them apart from the
     * epoch itself.
     */
    fun mapStringTime(value: String?): Long {
        val result: CoroutineResult<Long> = try {
            CoroutineResult.Success(value?.let { getTimeLong(it) } ?: 0L)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return result.getOrNull() ?: 0L
    }

    /**
     * Returns null when the pattern is invalid. The quoted 'Z' is printed as is, whatever the
     * default zone.
     */
    fun mapLongTime(value: Long, timePattern: String = TIME_PATTERN): String? {
        val result: CoroutineResult<String> = try {
            CoroutineResult.Success(getFormat().invoke(timePattern).format(value))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return result.getOrNull()
    }

    /**
     * Returns a factory rather than a formatter, and a null pattern falls back to TIME_PATTERN.
     */
    private fun getFormat(): (pattern: String?) -> SimpleDateFormat =
        { pattern -> SimpleDateFormat(pattern ?: TIME_PATTERN, Locale.getDefault()).also { it.timeZone = TimeZone.getDefault() } }

    private fun getTimeLong(value: String): Long? {
        // Sets UTC after getFormat has applied the default zone, so parsing does not depend on the
        // device zone.
        return getFormat().invoke(TIME_PATTERN).also { it.timeZone = TimeZone.getTimeZone(TIME_ZONE) }.parse(value)?.time
    }

    private companion object {
        const val TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'"
        const val TIME_ZONE = "UTC"
    }
}
