package com.zenrorio.feature.architecture.ext

import java.util.Calendar

/**
 * A calendar at the start (00:00:00.000, device time zone) of the day holding [timeInMillis].
 */
fun timeToZeroHMSMCalendar(timeInMillis: Long): Calendar =
    Calendar.getInstance().apply {
        this.timeInMillis = timeInMillis
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

/**
 * The epoch-millisecond time with its seconds and milliseconds zeroed (the start of its minute).
 */
fun Long.timeToZeroSecondTime(): Long =
    Calendar.getInstance().apply {
        timeInMillis = this@timeToZeroSecondTime
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
