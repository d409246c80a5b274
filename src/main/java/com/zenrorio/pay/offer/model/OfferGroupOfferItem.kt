/*
 * Read-only shape of a single item offer. The price and content fields are non-null, while
 * contentId, purchaseType, qualityDescription, offerText and campaignType may be absent.
 */
package com.zenrorio.pay.offer.model

import com.zenrorio.pay.subscription.type.CampaignType

/**
 * A one-off purchase or rental offer of a content item.
 */
interface OfferGroupOfferItem {
    val offerId: String
    val offerDescription: String
    val contentCode: String
    /**
     * Nullable, unlike contentCode, so callers must handle an item that has no content id.
     */
    val contentId: String?
    val contentName: String
    val purchaseType: String?
    val price: Double
    val totalPrice: Double
    val monetizationModelDescription: String
    val quality: String
    val qualityDescription: String?
    val offerText: String?
    val serviceName: String
    val serviceId: String
    val campaignType: CampaignType?
}
