/*
 * Sealed base that pairs a buy type with the offer groups behind a buy click.
 */
package com.zenrorio.vod.actions.model

import com.zenrorio.pay.offer.model.OfferGroup

sealed class BuyClickResult(
    val buyType: VodActionsResult.ButtonAction.Buy.BuyType,
    val offerGroup: List<OfferGroup>
)
