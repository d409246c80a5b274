/*
 * Supplies a default method that turns the device's current time-zone offset into a short hour
 * suffix.
 */
package com.zenrorio.common

import com.zenrorio.kotlinutil.extensions.then

import java.util.TimeZone
import java.util.concurrent.TimeUnit

interface TimezoneInteractor {

    // "+N" for a positive whole-hour offset, otherwise empty
    fun getTimezonePostfix(): String {
        TimeZone.getDefault().getOffset(System.currentTimeMillis()).toLong().let { offset ->
            val offSetHours = TimeUnit.HOURS.convert(offset, TimeUnit.MILLISECONDS)
            return (offSetHours > 0L).then("+$offSetHours", "")
        }
    }

}
