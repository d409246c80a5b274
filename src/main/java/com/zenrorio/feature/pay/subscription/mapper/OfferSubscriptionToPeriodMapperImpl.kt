/*
 * Converts one OfferSubscriptionOfferItem into a SubscriptionItem.Period and picks the variant by
 * campaign type. Try-and-buy items get a TryAndBuy period. Its headline comes from
 * SubscriptionPeriodStockTextMapper, and its second text joins a localized prefix, the
 * auto-prolong price formatted with the currency from SettingsRepository, and the auto-prolong
 * duration after a slash. All other items get a SubscriptionPeriod holding the duration, an
 * optional discount label, the total price and an optional previous price. Both variants also
 * carry the item cast to OfferItem, or null when the cast fails.
 */
package com.zenrorio.feature.pay.subscription.mapper

import com.zenrorio.R
import com.zenrorio.feature.pay.subscription.model.SubscriptionItem
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.pay.subscription.model.OfferSubscriptionOfferItem
import com.zenrorio.pay.subscription.type.CampaignType
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.toCorrectDouble
import com.zenrorio.tools.extensions.toCorrectPriceWithCurrency
import com.zenrorio.tools.helpers.ResourcesProvider

internal class OfferSubscriptionToPeriodMapperImpl(
    private val resourcesProvider: ResourcesProvider,
    private val settingsRepository: SettingsRepository,
    private val subscriptionPeriodStockTextMapper: SubscriptionPeriodStockTextMapper
) : OfferSubscriptionToPeriodMapper {

    override fun map(value: OfferSubscriptionOfferItem): SubscriptionItem.Period = mapToPeriod(value)

    private fun mapToPeriod(offerItemImpl: OfferSubscriptionOfferItem): SubscriptionItem.Period {
        return with(offerItemImpl) {
            // Only TRYANDBUY takes the try-and-buy branch; every other campaign type falls through
            // to the plain subscription period.
            when (campaignType) {
                CampaignType.TRYANDBUY -> getTryAndBuySubscriptionPeriod(offerItemImpl)
                else -> getSubscriptionPeriod(offerItemImpl)
            }
        }
    }


    private fun getTryAndBuySubscriptionPeriod(offerItem: OfferSubscriptionOfferItem): SubscriptionItem.Period.TryAndBuy {
        return with(offerItem) {
            SubscriptionItem.Period.TryAndBuy(
                subscriptionPeriodStockTextMapper(offerItem),
                "${resourcesProvider.getString(R.string.further_price)} ${autoProlongOfferPrice?.toCorrectPriceWithCurrency(
                    settingsRepository.currencyString
                )}/$autoProlongOfferDuration",
                // Every OfferSubscriptionOfferItem is an OfferItem.OfferSubscriptionOfferItemImpl.
                offerItem as? OfferItem
            )
        }
    }

    private fun getSubscriptionPeriod(offerItem: OfferSubscriptionOfferItem): SubscriptionItem.Period.SubscriptionPeriod {
        return with(offerItem) {
            // A missing duration becomes an empty string. The discount and previous price appear
            // only when they are above zero, so a null or 0 value gives null. For example, a
            // discountPercent of 15 yields the localized discount string, the formatted number and
            // a percent sign.
            SubscriptionItem.Period.SubscriptionPeriod(
                duration.orEmpty(),
                discountPercent?.takeIf { it > 0 }?.let { "${resourcesProvider.getString(R.string.discount_percent)} ${it.toCorrectDouble()}%" },
                totalPrice.toCorrectPriceWithCurrency(settingsRepository.currencyString),
                previousPrice?.takeIf { it > 0 }?.toCorrectPriceWithCurrency(settingsRepository.currencyString),
                offerItem as? OfferItem
            )
        }
    }
}
