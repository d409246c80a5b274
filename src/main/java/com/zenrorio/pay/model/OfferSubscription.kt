/*
 * Groups subscription offer items under a named content group with an optional description.
 */
package com.zenrorio.pay.model

interface OfferSubscription {
    val contentGroupDescription: String?
    val contentGroupName: String
    val offerItems: List<OfferSubscriptionOfferItem>
}
