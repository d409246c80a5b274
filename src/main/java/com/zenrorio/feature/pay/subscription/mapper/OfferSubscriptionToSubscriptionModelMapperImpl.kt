/*
 * Builds a SubscriptionPeriodsModel from one OfferSubscription, holding the service id, a full
 * details block and one period per offer item. Each period comes from the injected
 * OfferSubscriptionToPeriodMapper, so the campaign-type choice and price formatting happen there
 * and not here. The output keeps the order of the offer items.
 */
package com.zenrorio.feature.pay.subscription.mapper

import com.zenrorio.feature.pay.subscription.model.Advantage
import com.zenrorio.feature.pay.subscription.model.SubscriptionItem
import com.zenrorio.feature.pay.subscription.model.SubscriptionPeriodsModel
import com.zenrorio.feature.pay.subscription.model.SubscriptionPeriodsModelImpl
import com.zenrorio.pay.subscription.model.OfferSubscription

internal class OfferSubscriptionToSubscriptionModelMapperImpl(
    private val periodMerger: OfferSubscriptionToPeriodMapper
) : OfferSubscriptionToSubscriptionModelMapper {

    override fun map(value: OfferSubscription): SubscriptionPeriodsModel =
        buildSubscriptionPeriodItem(value)

    private fun buildSubscriptionPeriodItem(offerSubscription: OfferSubscription): SubscriptionPeriodsModel {
        return with(offerSubscription) {
            // The full description falls back to the short one, and the horizontal poster falls
            // back to the vertical one. Advantages keep only params that have a description, so a
            // param without one is dropped. Null lists become empty lists.
            SubscriptionPeriodsModelImpl(
                serviceId = serviceId,
                details = SubscriptionItem.Details.FullDetials(
                    title = serviceName,
                    description = serviceFullDescription ?: serviceShortDescription,
                    cover = horizontalPosterUrl ?: verticalPosterUrl,
                    advantages = additionalParams?.mapNotNull { advantagesItem ->
                        advantagesItem.paramsDescription?.let { Advantage(it, advantagesItem.iconUrl) }
                    }.orEmpty()
                ),
                periods = offerItems?.map { periodMerger(it) } ?: emptyList()
            )
        }
    }
}
