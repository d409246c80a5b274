/*
 * Turns the more-info statistic items raised by VOD pages into StatisticGroupVod events and hands
 * them to the statistic sender. The connection checking comes from the base class, and the sender
 * is public so subclasses can use it.
 */
package com.zenrorio.feature.moreinfo.pages.vod

import androidx.lifecycle.viewModelScope
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.moreinfo.MoreInfoVodStatistic
import com.zenrorio.feature.statistic.pages.vod.StatisticGroupVod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class VodStatisticViewModel(
    val statisticSender: StatisticSender,
    ottSignalStatusHelper: OttSignalStatusHelper
) : AbstractSignalCheckViewModel(ottSignalStatusHelper) {

    /**
     * Returns at once and sends on the IO dispatcher inside viewModelScope, so a send still
     * pending when the view model is cleared is cancelled.
     */
    fun sendStatistic(statisticItem: MoreInfoVodStatistic) {
        viewModelScope.launch(Dispatchers.IO) {
            statisticSender.sendStatistic(getStatEvent(statisticItem))
        }
    }

    /**
     * Maps each item type one-to-one. A null id from Trailer or ScreenOpened becomes an empty
     * string. ContinueWatch and UiBtnAction forward their action string unchanged.
     */
    private fun getStatEvent(statisticItem: MoreInfoVodStatistic): StatisticGroupVod =
        when (statisticItem) {
            is MoreInfoVodStatistic.SimilarItem ->
                StatisticGroupVod.SimiliarItem(statisticItem.id)
            is MoreInfoVodStatistic.Trailer -> StatisticGroupVod.Trailer(statisticItem.id ?: "")
            is MoreInfoVodStatistic.UiBtnAction -> StatisticGroupVod.VodGroupWithAction.ActionClicked(statisticItem.id, statisticItem.action)
            is MoreInfoVodStatistic.Back -> StatisticGroupVod.VodGroupWithAttributes.Back()
            is MoreInfoVodStatistic.RcuBack -> StatisticGroupVod.RcuBack
            is MoreInfoVodStatistic.ScreenOpened -> StatisticGroupVod.ScreenOpened(statisticItem.id ?: "")
            is MoreInfoVodStatistic.BtnMore -> StatisticGroupVod.BtnMoreClicked()
            is MoreInfoVodStatistic.ContinueWatch -> StatisticGroupVod.VodGroupWithAction.ContinueWatchClicked(statisticItem.id, statisticItem.action)
            is MoreInfoVodStatistic.StartWatch -> StatisticGroupVod.StartWatchClicked(statisticItem.id)
        }
}
