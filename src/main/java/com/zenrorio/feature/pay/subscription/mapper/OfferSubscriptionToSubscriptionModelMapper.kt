/*
 * Declares the public contract for turning a whole OfferSubscription into a
 * SubscriptionPeriodsModel with its periods.
 */
package com.zenrorio.feature.pay.subscription.mapper

import com.zenrorio.common.Mapper
import com.zenrorio.feature.pay.subscription.model.SubscriptionPeriodsModel
import com.zenrorio.pay.subscription.model.OfferSubscription

interface OfferSubscriptionToSubscriptionModelMapper :
    Mapper<OfferSubscription, SubscriptionPeriodsModel>
