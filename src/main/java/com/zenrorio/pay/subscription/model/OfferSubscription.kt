package com.zenrorio.pay.subscription.model

/**
 * A subscription service with its period offers and descriptive texts and images.
 */
interface OfferSubscription {
    val serviceId: String
    val serviceName: String
    val offerItems: List<OfferSubscriptionOfferItem>?
    val serviceShortDescription: String?
    val serviceFullDescription: String?
    val logoUrl: String?
    val horizontalPosterUrl: String?
    val verticalPosterUrl: String?
    val additionalParams: List<AdditionalParams>?
}
