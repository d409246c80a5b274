/*
 * Declares the contract for turning one offer item of a subscription into a
 * SubscriptionItem.Period value.
 */
package com.zenrorio.feature.pay.subscription.mapper

import com.zenrorio.common.Mapper
import com.zenrorio.feature.pay.subscription.model.SubscriptionItem
import com.zenrorio.pay.subscription.model.OfferSubscriptionOfferItem

internal interface OfferSubscriptionToPeriodMapper :
    Mapper<OfferSubscriptionOfferItem, SubscriptionItem.Period>
