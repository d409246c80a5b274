/*
 * Models the three outcomes of looking up the next episode: a playable episode with its actions,
 * closing the player, or an error.
 */
package com.zenrorio.serials.seamles

import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.serials.contentcard.model.episode.Episode
import com.zenrorio.vod.actions.model.VodActions

sealed class GetNextEpisodeResult {
    /**
     * Delegates every Episode member to the wrapped episode, so callers read its fields directly.
     */
    data class NextEpisode(
        private val episode: Episode,
        val actions: VodActions
    ) : Episode by episode, GetNextEpisodeResult()

    object ClosePlayer : GetNextEpisodeResult()
    data class Error(val error: AppException) : GetNextEpisodeResult()
}
