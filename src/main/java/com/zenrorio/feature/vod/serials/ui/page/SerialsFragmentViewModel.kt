/*
 * Serials variant of the shared VOD view model: it pins the button place, drops catch-up feed
 * types from the base list, sends its own screen-shown statistic and loads feeds through the
 * showcase use case.
 */
package com.zenrorio.feature.vod.serials.ui.page

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.vod.StatisticGroupVod
import com.zenrorio.feature.vod.VodFragmentViewModelImpl
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.proto.ButtonPlace
import com.zenrorio.showcase.GetShowCaseUseCase
import com.zenrorio.showcase.constant.FeedType
import com.zenrorio.showcase.serials.Param
import com.zenrorio.showcase.serials.model.ShowCaseResult
import com.zenrorio.vod.model.Pagination

class SerialsFragmentViewModel(
    ottSignalStatusHelper: OttSignalStatusHelper,
    statisticSender: StatisticSender,
    private val showCase: GetShowCaseUseCase
) : VodFragmentViewModelImpl(ottSignalStatusHelper, statisticSender, showCase)  {

    /**
     * Declared var, so it can be reassigned after construction.
     */
    override var buttonPlace: ButtonPlace = ButtonPlace.SERIALS

    // Catch-up feeds are not shown on the serials showcase
    override val allowedFeedTypes: Array<FeedType> = super.allowedFeedTypes
        .filter { it != FeedType.CatchUP && it != FeedType.CATCHUP }
        .toTypedArray()

    override fun sendScreenShowStat() {
        statisticSender.sendStatistic(StatisticGroupVod.SerialsMainScreenShown)
    }

    override val isSerials: Boolean
        get() = true

    /**
     * The nullable pagination is wrapped in Param.Serial unchanged and the use case's
     * CoroutineResult is returned as is, so a failure reaches the caller unmapped.
     */
    override suspend fun loadfeeds(pagination: Pagination?): CoroutineResult<ShowCaseResult> =
        showCase(Param.Serial(pagination))
}
