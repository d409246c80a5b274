/*
 * Describes one purchasable offer in a group, covering its content, service, quality and two
 * separate prices.
 */
package com.zenrorio.pay.model

interface OfferGroupOfferItem {
    val contentCode: String
    val contentId: String?
    val contentName: String
    val monetizationModelDescription: String
    val offerDescription: String
    val offerId: String
    val offerText: String?
    val price: Double
    val purchaseType: String
    val quality: String
    val qualityDescription: String?
    val serviceId: String
    val serviceName: String
    /**
     * The interface does not define how this relates to price.
     */
    val totalPrice: Double
}
