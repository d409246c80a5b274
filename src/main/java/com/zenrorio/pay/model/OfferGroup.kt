/*
 * Describes a named group of offers with a minimum price, optional single items and optional
 * subscriptions.
 */
package com.zenrorio.pay.model

import com.zenrorio.vod.monetization.MonetizationModel

interface OfferGroup {
    val monetizationModel: MonetizationModel
    val offerGroupMinPrice: Double
    val offerGroupName: String
    val offerItems: List<OfferGroupOfferItem>?
    val subscriptions: List<OfferSubscription>?
}
