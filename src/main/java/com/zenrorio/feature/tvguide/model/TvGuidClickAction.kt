/*
 * Describes, as one closed set of data classes, the clicks the TV guide can report: playing a
 * channel, playing or replaying a program, card buttons, future programs and notification toggles.
 */
package com.zenrorio.feature.tvguide.model

import android.view.View
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent

sealed class TvGuidClickAction {
    data class ChannelPlay(val channel: Channel): TvGuidClickAction()
    data class ProgramPlay(val epgEvent: EpgEvent): TvGuidClickAction()
    data class ProgramReplay(val epgEvent: EpgEvent): TvGuidClickAction()

    data class ContentCardButton(val epgEvent: EpgEvent, val lastFocused: View): TvGuidClickAction()

    data class FutureProgram(val epgEvent: EpgEvent, val lastFocused: View): TvGuidClickAction()
    data class Notification(val epgEvent: EpgEvent, val create: Boolean): TvGuidClickAction()
}
