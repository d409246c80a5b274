/*
 * One season's actions and offers; isSeasonBuyAndWatch is true only when actions hold both BUY and
 * AVOD, and false for a null list.
 */
package com.zenrorio.vod.actions.model.actionsv2

import com.zenrorio.pay.offer.model.OfferGroup

interface SeasonAction {
    val id: String?
    val minPrice: Double?
    val actions: List<TvodAction>?
    val expireMessage: String?
    val offerGroups: List<OfferGroup>?
    fun isSeasonBuyAndWatch() = actions?.containsAll(listOf(TvodAction.BUY, TvodAction.AVOD)) ?: false
}
