/*
 * Contract that yields the TV player's control state, either from a program's time type, its
 * blackout and the channel id, or from the channel id alone.
 */
package com.zenrorio.blackout.tv

import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.blackout.tv.model.Blackout
import com.zenrorio.blackout.tv.model.BlackoutTvControlsState

interface TvPlayerButtonsStateValidator {
    operator fun invoke(
        programType: ProgramTimeType,
        blackout: Blackout,
        channelServiceId: String
    ): BlackoutTvControlsState

    operator fun invoke(channelServiceId: String): BlackoutTvControlsState
}
