/*
 * Formats a duration as an hours-and-minutes label, taking it either as milliseconds or as
 * ISO-8601 text; both entry points share one formatter and return an empty string when the wrapped
 * computation fails.
 */
package com.zenrorio.contentcard.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.kotlinutil.*

import org.threeten.bp.Duration

interface MapperIsoDurationToString : Mapper<String, String> {
    fun map(durationInMillis: Long): String = coroutineResult {
        getDurationString(Duration.ofMillis(durationInMillis))
    }.getOrElse { cause ->
        ""
    }

    override fun map(value: String): String =
        coroutineResult { getDurationString(Duration.parse(value)) }.getOrElse { _ -> "" }

    /**
     * Hours are whole hours, minutes are the remainder, and seconds are dropped: PT1H30M gives "1
     * ч. 30 мин.", PT2H gives "2 ч. " with a trailing space, and under one minute gives an empty
     * string.
     */
    private fun getDurationString(duration: Duration) = StringBuilder().run {
        val hoursValue = duration.toHours()
        val minutesValue = duration.minusHours(hoursValue).toMinutes()
        if (hoursValue > 0) {
            append("$hoursValue ч. ")
        }
        if (minutesValue > 0) {
            append("$minutesValue мин.")
        }
        toString()
    }
}
