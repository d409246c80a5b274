package com.zenrorio.serials.contentcard.model.episode

import com.zenrorio.vod.actions.model.actionsv2.TvodAction

/**
 * An episode of a serial; parentMetadata is the id of its season or serial. mainTvodAction and
 * isSeasonBuyAndWatch are set from the actions of its season (or serial).
 */
interface Episode : EpisodeAttr {
    val parentMetadata: String?
    var mainTvodAction: TvodAction
    var isSeasonBuyAndWatch: Boolean
}
