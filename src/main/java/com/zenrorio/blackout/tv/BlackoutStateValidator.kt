/*
 * Contract deciding whether playback is blacked out from nullable time type and blackout data, a
 * channel id and a live flag.
 */
package com.zenrorio.blackout.tv

import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.blackout.tv.model.Blackout

interface BlackoutStateValidator {
    fun isBlackouted(
        programTimeType: ProgramTimeType?,
        blackout: Blackout?,
        channelServiceid: String,
        isLive: Boolean
    ): Boolean
}
