/*
 * Builds the headline text of a try-and-buy period from an offer item's duration and price, with
 * the parts joined by single spaces. A price of exactly 0.0 gives the duration followed by a
 * localized free label. Any other price, null included, gives the priced wording with the amount
 * formatted in the currency from SettingsRepository.
 */
package com.zenrorio.feature.pay.subscription.mapper

import com.zenrorio.R
import com.zenrorio.pay.subscription.model.OfferSubscriptionOfferItem
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.toCorrectPriceWithCurrency
import com.zenrorio.tools.helpers.ResourcesProvider

internal class SubscriptionPeriodStockTextMapperImpl(
    private val resourcesProvider: ResourcesProvider,
    private val settingsRepository: SettingsRepository
) : SubscriptionPeriodStockTextMapper {

    companion object {
        private const val SPACE_SEPARATOR = " "
    }

    override fun invoke(offerItemImpl: OfferSubscriptionOfferItem) =
        when (offerItemImpl.price) {
            0.0 -> buildTextForFree(offerItemImpl)
            else -> buildTextForPrice(offerItemImpl)
        }

    private fun buildTextForFree(offerItem: OfferSubscriptionOfferItem) =
        listOf(
            offerItem.duration,
            resourcesProvider.getString(R.string.subs_free)
        ).joinToString(SPACE_SEPARATOR)

    /**
     * Joins four parts in a fixed order: a localized prefix, the duration, a localized connector
     * and the formatted price.
     */
    private fun buildTextForPrice(offerItem: OfferSubscriptionOfferItem) =
        listOf(
            resourcesProvider.getString(R.string.try_subs),
            offerItem.duration,
            resourcesProvider.getString(R.string.for_subs),
            offerItem.price?.toCorrectPriceWithCurrency(settingsRepository.currencyString),
        ).joinToString(SPACE_SEPARATOR)

}
