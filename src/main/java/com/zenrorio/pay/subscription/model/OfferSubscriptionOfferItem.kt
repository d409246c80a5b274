/*
 * Declares the read-only shape of a subscription offer: its price figures, duration, discount,
 * auto-prolong follow-up offer, content and campaign details.
 */
package com.zenrorio.pay.subscription.model

import com.zenrorio.pay.subscription.type.CampaignType

interface OfferSubscriptionOfferItem {
    val offerId: String?
    val offerDescription: String?
    val autoProlongOfferId: String?
    val autoProlongOfferName: String?
    val autoProlongOfferDuration: String?
    val autoProlongOfferPrice: Double?
    val previousPrice: Double?
    val price: Double?
    val totalPrice: Double
    /**
     * totalPrice is the only member that cannot be null, so every implementation must always
     * supply a number for it.
     */
    val duration: String?
    val discountPercent: Double?
    val contentName: String?
    val contentCode: String?
    val campaignId: String?
    val campaignDetailDescription: String?
    val campaignDescription: String?
    val campaignName: String?
    val campaignType: CampaignType?
    val campaignConditions: List<String>?
}
