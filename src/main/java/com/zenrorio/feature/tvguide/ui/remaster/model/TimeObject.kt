/*
 * Holds one timed entry's name, duration and progress in seconds, and turns its epoch-millisecond
 * start into an HH:mm label once, when the object is built.
 */
package com.zenrorio.feature.tvguide.ui.remaster.model

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

internal data class TimeObject(
    val name: String?,
    private val _startTime: Long,
    val durationInSeconds: Int,
    val progressInSeconds: Int,
) {
    /**
     * Set once at construction in the device's default time zone and locale; for example, 0 ms in
     * a UTC zone gives "00:00".
     */
    val startTimeString = getFormatStartTime(_startTime)

    @SuppressLint("SimpleDateFormat")
    private fun getFormatStartTime(startTime: Long): String {
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        val date = Calendar.getInstance().apply {
            timeInMillis = startTime
        }.time
        return sdf.format(date)
    }
}
