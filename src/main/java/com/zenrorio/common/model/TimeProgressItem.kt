/*
 * Derives an item's length, elapsed time and past, current or future state from startTime and
 * endTime, compared with the system clock in epoch milliseconds.
 */
package com.zenrorio.common.model

import com.zenrorio.blackout.tv.constant.ProgramTimeType

interface TimeProgressItem {
    val startTime: Long
    val endTime: Long
    val duration: Long
        get() = endTime - startTime
    /**
     * Zero before the start, and not capped, so it exceeds duration after the end.
     */
    val progress: Long
        get() = (System.currentTimeMillis() - startTime).coerceAtLeast(0)
    val programTimeStartType: ProgramTimeType
        get() = when {
            endTime < System.currentTimeMillis() -> ProgramTimeType.PAST
            startTime > System.currentTimeMillis() -> ProgramTimeType.FUTURE
            else -> ProgramTimeType.CURRENT
        }
}
