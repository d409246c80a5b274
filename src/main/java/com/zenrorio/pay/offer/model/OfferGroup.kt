package com.zenrorio.pay.offer.model

import com.zenrorio.pay.subscription.model.OfferSubscription
import com.zenrorio.vod.monetization.MonetizationModel

/**
 * Offers of one monetization model: one-off items and subscriptions, each list absent when the
 * server sends none.
 */
interface OfferGroup {
    val monetizationModel: MonetizationModel
    val offerGroupName: String
    val offerGroupMinPrice: Double
    val offerItems: List<OfferGroupOfferItem>?
    val subscriptions: List<OfferSubscription>?
}
