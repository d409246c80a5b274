/*
 * A list row is either a date label or an EPG event that forwards all EpgEvent members.
 */
package com.zenrorio.feature.tvguide.ui.remaster.model

import com.zenrorio.tv.model.EpgEvent

internal sealed class TvProgramModel {
    data class TvDateTimeModel(val date: String) : TvProgramModel()
    data class TvEpgProgramModel(private val epgEvent: EpgEvent) : TvProgramModel(), EpgEvent by epgEvent
}
