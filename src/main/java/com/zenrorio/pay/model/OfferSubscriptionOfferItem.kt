/*
 * Describes one subscription offer, with its duration as text, its service and content, and two
 * prices.
 */
package com.zenrorio.pay.model

interface OfferSubscriptionOfferItem {
    val contentCode: String
    val contentName: String
    val duration: String
    val offerDescription: String
    val offerId: String
    val price: Double
    val serviceId: String
    val serviceName: String
    val totalPrice: Double
}
