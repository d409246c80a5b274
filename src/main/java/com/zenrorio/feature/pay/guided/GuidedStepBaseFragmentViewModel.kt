/*
 * Translates purchase-screen statistic events into statistic-group events sent through the sender.
 * sendStatistic dispatches on the event type. Screen-opened events report that the first or second
 * screen was shown, and a content selection reports either a subscription action or an offer
 * action. A subscription selection reports the offer id of the chosen period. All other event
 * types are ignored.
 */
package com.zenrorio.feature.pay.guided

import androidx.leanback.widget.GuidedAction
import com.zenrorio.feature.pay.guided.action.GuidedOfferAction
import com.zenrorio.feature.pay.guided.action.GuidedSubscriptionAction
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.buy.FilmBuySelectStatisticType
import com.zenrorio.feature.statistic.pages.vod.StatisticGroupVod
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.proto.ButtonPlace
import com.zenrorio.ui.PageViewModel

class GuidedStepBaseFragmentViewModel(
    private val statisticSender: StatisticSender
) : PageViewModel() {

    fun sendStatistic(statType: FilmBuySelectStatisticType) {
        when (statType) {
            is FilmBuySelectStatisticType.SelectContent -> {
                // The cast throws if the item is not a GuidedAction. An action that is neither a
                // subscription action nor an offer action sends nothing.
                sendSelectContentStat(statType.item as GuidedAction, statType.id)
            }
            is FilmBuySelectStatisticType.SelectSubscription -> {
                // Without a film id the selection is dropped silently.
                statType.filmId?.let { filmId ->
                    sendSelectSubStat(
                        statType.item as GuidedStepChoosePeriodFragment.GuidedOfferAction,
                        statType.offerGroupName,
                        filmId
                    )
                }
            }
            is FilmBuySelectStatisticType.ScreenOpenedFirst -> sendFirstScreenOpenedStatEvent(statType.filmId)
            is FilmBuySelectStatisticType.ScreenOpenedSecond -> sendSecondScreenOpenedStatEvent(statType.filmId)
            else -> {
            }
        }
    }

    private fun sendFirstScreenOpenedStatEvent(filmId: String) {
        statisticSender.sendStatistic(StatisticGroupVod.ContentTypePurchaseScreenShown(filmId))
    }

    private fun sendSecondScreenOpenedStatEvent(filmId: String) {
        statisticSender.sendStatistic(StatisticGroupVod.SubscriptionDurationScreenShown(filmId))
    }

    private fun sendSelectSubStat(
        guidedOfferAction: GuidedStepChoosePeriodFragment.GuidedOfferAction,
        offerGroupName: String,
        filmId: String
    ) {
        statisticSender.sendStatistic(
            StatisticGroupVod.VodGroupWithAttributes.SelectSubscriptionButtonPressed(
                filmId,
                ButtonPlace.PAYMENT,
                offerGroupName,
                when (val offerItem = guidedOfferAction.offerItem) {
                    is OfferItem.OfferGroupOfferItemImpl -> offerItem.offerId
                    is OfferItem.OfferSubscriptionOfferItemImpl -> offerItem.offerId
                }
            )
        )
    }

    private fun sendSelectContentStat(action: GuidedAction, id: String) {
        when (action) {
            is GuidedSubscriptionAction -> sendSubscriptionSelectContentStat(id, action)
            is GuidedOfferAction -> sendOfferSelectContentStat(id, action)

        }
    }

    /**
     * Sends the action's title text as the third argument, along with the enum name of its
     * monetization model.
     */
    private fun sendSubscriptionSelectContentStat(id: String, action: GuidedSubscriptionAction) {
        statisticSender.sendStatistic(
            StatisticGroupVod.VodGroupWithAttributes.SelectContentTypePurchaseButtonPressed(
                id,
                ButtonPlace.PAYMENT,
                action.title.toString(),
                action.monetizationModel.name
            )
        )
    }

    /**
     * Unlike the subscription variant, no title is passed. The content type is the offer group's
     * quality, or null for a subscription offer item.
     */
    private fun sendOfferSelectContentStat(id: String, action: GuidedOfferAction) {
        statisticSender.sendStatistic(
            StatisticGroupVod.VodGroupWithAttributes.SelectContentTypePurchaseButtonPressed(
                id,
                ButtonPlace.PAYMENT,
                monetizationModel = action.monetizationModel.name,
                contentType = when (val offerItem = action.offerItem) {
                    is OfferItem.OfferGroupOfferItemImpl -> offerItem.quality
                    is OfferItem.OfferSubscriptionOfferItemImpl -> null
                }
            )
        )
    }
}
