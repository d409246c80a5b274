package com.zenrorio.serials.contentcard.model.season

import com.zenrorio.serials.contentcard.model.episode.Episode
import com.zenrorio.vod.actions.model.actionsv2.SeasonAction

/**
 * A season with its episodes. seasonAction holds the actions loaded for the season, null until
 * they are known.
 */
interface Season : SeasonAttr {
    override val seasonNumber: Int
    val parentMetadata: String?
    val episodes: List<Episode>?
    var seasonAction: SeasonAction?
}
