/*
 * Forwards purchase-screen statistic events to the statistic sender. Only a back event is
 * reported, as the RCU back statistic, and every other event type is dropped without sending
 * anything.
 */
package com.zenrorio.feature.pay.guided

import androidx.lifecycle.ViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.buy.FilmBuySelectStatisticType
import com.zenrorio.feature.statistic.pages.vod.StatisticGroupVod

class ActivityBuySteppedViewModel(
    private val statisticSender: StatisticSender
) : ViewModel() {

    fun sendStatistic(statEvent: FilmBuySelectStatisticType) {
        when (statEvent) {
            is FilmBuySelectStatisticType.Back -> sendRcuBackEvent()
            else -> {

            }
        }
    }

    private fun sendRcuBackEvent() {
        statisticSender.sendStatistic(StatisticGroupVod.RcuBack)
    }
}
