/*
 * Event contract adding description, age rating, trailer and expiry. Events sort by start time,
 * and formatTime turns UTC timestamp strings into epoch milliseconds.
 */
package com.zenrorio.tv.model

import com.zenrorio.blackout.tv.model.Blackout
import com.zenrorio.common.model.TimeExpireItem
import com.zenrorio.common.model.TimeProgressItem
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

interface EpgEvent : Comparable<EpgEvent>, CardEpgEvent, TimeProgressItem, TimeExpireItem, Blackout {
    val description: String?

    val ageRating: Int?
    val trailerUrl: String?

    override fun compareTo(other: EpgEvent): Int {
        return startTime.compareTo(other.startTime)
    }

    /**
     * Null, empty or unparsable text yields 0; fractional seconds or numeric offsets break the
     * fixed pattern and also give 0.
     */
    fun formatTime(iso8601string: String?): Long {
        if (iso8601string.isNullOrEmpty()) return 0
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        // The quoted Z is not read as a zone, hence UTC is set here.
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            sdf.parse(iso8601string)?.time ?: 0
        } catch (e: ParseException) {
            e.printStackTrace()
            0
        }
    }

    override val expireDate: Long?
}
