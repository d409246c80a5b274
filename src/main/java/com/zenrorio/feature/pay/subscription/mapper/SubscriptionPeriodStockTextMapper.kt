/*
 * Declares a callable that builds the headline text for one offer item.
 */
package com.zenrorio.feature.pay.subscription.mapper

import com.zenrorio.pay.subscription.model.OfferSubscriptionOfferItem

internal interface SubscriptionPeriodStockTextMapper {
    operator fun invoke(
        offerItemImpl: OfferSubscriptionOfferItem,
    ): String

}
