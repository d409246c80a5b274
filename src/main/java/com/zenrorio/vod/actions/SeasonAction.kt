/*
 * Per-season purchase attributes, plus a flag derived from the season's action list.
 */
package com.zenrorio.vod.actions

import com.zenrorio.pay.model.OfferGroup

interface SeasonAction {
    val id: String?
    val actions: List<TvodAction>?
    val minPrice: Double?
    val expireMessage: String?
    val offerGroups: List<OfferGroup>?

    val isSeasonBuyAndWatch: Boolean
        get() {
            // True only if both BUY and AVOD are present, so [BUY, WATCH] gives false and a null
            // list also gives false.
            return actions?.containsAll(listOf(TvodAction.BUY, TvodAction.AVOD)) ?: false
        }
}
