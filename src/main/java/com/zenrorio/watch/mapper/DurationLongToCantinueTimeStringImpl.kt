/*
 * Formats a duration given in seconds as a clock string, adding an hours field only when the
 * duration reaches a full hour.
 */
package com.zenrorio.watch.mapper

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class DurationLongToCantinueTimeStringImpl : DurationLongToCantinueTimeString {
    override fun map(value: Long) = progressString(value)

    private fun isHourExist(progressInSeconds: Long): Boolean =
        TimeUnit.SECONDS.toHours(progressInSeconds) > 0


    private fun progressString(progressInSeconds: Long): String {
        val progressFormat =
            if (isHourExist(progressInSeconds)) "HH:mm:ss" else "mm:ss"
        val formatDate = SimpleDateFormat(progressFormat, Locale.getDefault())
        // UTC stops the local offset from shifting the epoch-millis value, so 3725 seconds gives
        // 01:02:05 and 125 seconds gives 02:05.
        formatDate.timeZone = TimeZone.getTimeZone("UTC")
        return formatDate.format(TimeUnit.SECONDS.toMillis(progressInSeconds))
    }

}
