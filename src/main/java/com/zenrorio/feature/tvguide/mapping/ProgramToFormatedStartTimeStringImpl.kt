/*
 * Turns a programme's start time into a label relative to the device's current day, and turns a
 * calendar date into a day-header label. Both methods subtract the current day-of-year from the
 * target's day-of-year. For differences of -1, 0 and 1 they prefix a localized yesterday, today or
 * tomorrow word taken from string resources. Any other difference gets a fuller date form. Clock
 * text comes from mapLongTime, inherited through TimeItem, using the patterns below.
 */
package com.zenrorio.feature.tvguide.mapping

import androidx.annotation.StringRes
import com.zenrorio.R
import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.common.model.TimeItem
import com.zenrorio.common.model.TimeProgressItem
import com.zenrorio.tools.helpers.ResourceHelper
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object ProgramToFormatedStartTimeStringImpl : ProgramToFormatedStartTimeString, TimeItem {

    /**
     * Used only when the start is outside yesterday, today and tomorrow, so day, month and weekday
     * are included.
     */
    private const val COMMON_TIME_PATTERN = "dd MMM EE, HH:mm"
    private const val TIME_PATTERN = "HH:mm"

    override fun map(value: TimeProgressItem) = getTimeString(value)

    private fun getTimeString(timeProgressItem: TimeProgressItem): String {
        // Default zone and locale on both calendars, so the day comparison follows the device's
        // local date, not UTC.
        val calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault()).apply {
            timeInMillis = timeProgressItem.startTime
        }
        val today = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault()).apply { timeInMillis = System.currentTimeMillis() }
        // Only day-of-year is compared, so a start on 1 Jan seen on 31 Dec gives -364 and takes
        // the full-date branch. A start at 23:59 yesterday gives -1 whatever the hour gap.
        val daysDiff = calendar.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR)
        return when (daysDiff) {
            -1 -> String.format(
                "%s, %s",
                getTimeString(R.string.msg_yesterday),
                mapLongTime(timeProgressItem.startTime, TIME_PATTERN)
            )
            0 -> {
                // A programme airing today with a CURRENT start type gets the localized current
                // label in brackets, e.g. "20:00 (label)".
                if (timeProgressItem.programTimeStartType == ProgramTimeType.CURRENT) {
                    String.format(
                        "%s (%s)", mapLongTime(
                            timeProgressItem.startTime,
                            TIME_PATTERN
                        ), getTimeString(R.string.onairtv_epg_timeline_current)
                    )
                } else {
                    // A null from mapLongTime becomes an empty string here and in the else branch.
                    mapLongTime(timeProgressItem.startTime, TIME_PATTERN) ?: ""
                }

            }
            1 -> String.format(
                "%s, %s",
                getTimeString(R.string.msg_tomorrow),
                mapLongTime(timeProgressItem.startTime, TIME_PATTERN)
            )
            else -> mapLongTime(timeProgressItem.startTime, COMMON_TIME_PATTERN) ?: ""
        }
    }

    /**
     * Builds a day header for the given calendar. The yesterday, today and tomorrow cases pass the
     * label, the day of month and the long month name to one pattern. Other days pass the day of
     * month, the long month name and the long weekday name to a different pattern.
     */
    fun getDateTimeString(calendar: Calendar): String {
        // Current time in the default zone and locale, so the result changes as the device's day
        // rolls over.
        val today = Calendar.getInstance()
        val daysDiff = calendar.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR)
        return when (daysDiff) {
            -1 -> String.format(ResourceHelper.getString(R.string.tv_page_date_item_pattern_tomorrow),
                getTimeString(R.string.msg_yesterday),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()))
            0 -> String.format(ResourceHelper.getString(R.string.tv_page_date_item_pattern_tomorrow),
            getTimeString(R.string.msg_today),
            calendar.get(Calendar.DAY_OF_MONTH),
            calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()))
            1 -> String.format(ResourceHelper.getString(R.string.tv_page_date_item_pattern_tomorrow),
                getTimeString(R.string.msg_tomorrow),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()))
            else -> String.format(ResourceHelper.getString(R.string.tv_page_date_item_pattern),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()),
                calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()))
        }
    }

    /**
     * Resolves a string resource; it overloads the private TimeProgressItem formatter by parameter
     * type.
     */
    private fun getTimeString(@StringRes strId: Int) = ResourceHelper.getString(strId)
}
