/*
 * Formats millisecond values as clock strings and as labelled duration, passed or remaining text.
 * The date helpers build a new SimpleDateFormat on each call, with HH:mm as the default pattern,
 * in either the default zone or UTC. formatTime splits a millisecond count into whole hours and
 * leftover minutes with getHours and getMinutesHours. It joins these with label and unit strings
 * that are read from resources on every access.
 */
package com.zenrorio.tools.helpers.mapping

import com.zenrorio.R
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object TimeUtils {
    public val TAG = TimeUtils::class.java.simpleName
    private val DEFAULT_TIME_PATTERN = "HH:mm"
    /**
     * Inline getters re-read the string through ResourceHelper on every access instead of caching
     * it.
     */
    private inline val passTime
        get() = ResourceHelper.getString(R.string.recomm_time_passed)
    private inline val remainTime
        get() = ResourceHelper.getString(R.string.recomm_time_remaining)
    private inline val durationTime
        get() = ResourceHelper.getString(R.string.tv_time_duration)
    private inline val minPattern
        get() = ResourceHelper.getString(R.string.msg_minutes_short)
    private inline val hourPattern
        get() = ResourceHelper.getString(R.string.msg_hours_short)

    fun formatDateMilis(millis: Long): String = formatDateMilis(null, millis)

    /**
     * A new formatter on each call means no SimpleDateFormat instance, which is not thread-safe,
     * is shared between calls.
     */
    fun formatDateMilis(timePattern: String?, millis: Long): String =
        SimpleDateFormat(
            timePattern ?: DEFAULT_TIME_PATTERN,
            Locale.getDefault()
        ).format(millis)

    fun formatDateMillisUTC(timePattern: String?, millis: Long): String = with(
        SimpleDateFormat(
            timePattern ?: DEFAULT_TIME_PATTERN,
            Locale.getDefault()
        )
    ) {
        // In UTC a span formats with no zone offset, so 5_400_000 ms with the default pattern
        // gives 01:30.
        timeZone = TimeZone.getTimeZone("UTC")
        format(millis)
    }

    /**
     * Delegates to formatTime, and isDuration defaults to true.
     */
    fun formatDateMillisPastLeftUTC(allTime: Long, timePassed: Long, isDuration: Boolean = true) =
        formatTime(allTime, timePassed, isDuration)

    /**
     * Int form for callers that keep their times in Int milliseconds.
     */
    fun formatDateMillisPastLeftUTC(allTime: Int, timePassed: Int, isDuration: Boolean = true) =
        formatTime(allTime.toLong(), timePassed.toLong(), isDuration)

    private fun formatTime(allTime: Long, timePassed: Long, isDuration: Boolean): String {
        val remainTimeString: String
        var second = timePassed
        // When nothing has passed yet, the total length is shown. For example, allTime 5_400_000
        // gives hours 1 and minutes 30, so the duration label is followed by 01:30, while
        // 1_800_000 gives the label followed by 30 and the minute unit.
        if (second <= 0 && isDuration) {
            //duration time
            remainTimeString = StringBuilder(durationTime).apply {
                val hours = getHours(allTime)
                val minutes = getMinutesHours(allTime)
                if (hours > 0) {
                    append(" ")
                    append(
                        String.format(
                            "%02d:%02d",
                            hours,
                            minutes
                        )
                    )
                } else {
                    append(" ")
                    append(String.format("%d $minPattern", minutes))
                }
            }.toString()
        } else {
            //Time passed / remaining
            val isMoreThenHalf = (allTime.toFloat() / second) <= 2 // is more then half
            logd("is more then half $allTime & $second", TAG)
            val remainTimeLabel = if (isMoreThenHalf) {
                remainTime
            } else {
                passTime
            }
            second = if (isMoreThenHalf) {
                // remain time
                allTime - second
            } else {
                // passed
                second
            }
            val hours = getHours(second)
            val minutes = getMinutesHours(second)

            // %2d pads to width two with spaces. Anything under one minute, including 0 ms, takes
            // the "< 1" form.
            remainTimeString = if (hours > 0) {
                "$remainTimeLabel: ${String.format("%2d $hourPattern %2d $minPattern", hours, minutes)}"
            } else if (minutes < 1) {
                "$remainTimeLabel < 1 $minPattern"
            } else {
                "$remainTimeLabel: ${String.format("%d $minPattern", minutes)}"
            }
        }
        return remainTimeString
    }

    private fun getSeconds(time: Long): Long {
        return TimeUnit.MILLISECONDS.toSeconds(time) -
            TimeUnit.MINUTES.toSeconds(getMinutesHours(time))
    }

    /**
     * Gives minutes left after whole hours: 5_400_000 ms is 90 minutes in total, and subtracting
     * 60 leaves 30.
     */
    private fun getMinutesHours(time: Long): Long {
        val minutesHours = TimeUnit.MILLISECONDS.toMinutes(time) -
            TimeUnit.HOURS.toMinutes(getHours(time))
        logd("getMinutesHours arguments: [$minutesHours, $time]", TAG)
        return minutesHours
    }

    private fun getHours(time: Long): Long {
        val hours = TimeUnit.MILLISECONDS.toHours(time)
        logd("getHours arguments: [$hours, $time]", TAG)
        return hours
    }

    /**
     * startTime must not be null, since !! throws NullPointerException otherwise; the time is
     * formatted as HH:mm in the default zone.
     */
    fun formatProgramStartTime(startTime: Long?): String = formatDateMilis(startTime!!)
}
