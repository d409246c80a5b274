/*
 * Closed set of statistic events for the VOD more-info screen: cases without data are singleton
 * objects, and cases with data are data classes carrying a nullable id and sometimes an action
 * string.
 */
package com.zenrorio.feature.statistic.pages.moreinfo

/**
 * Because the class is sealed, a when over these cases can be exhaustive without an else branch.
 */
sealed class MoreInfoVodStatistic {

    object Back : MoreInfoVodStatistic()

    object RcuBack : MoreInfoVodStatistic()


    object BtnMore : MoreInfoVodStatistic()


    data class ScreenOpened(
        val id: String?
    ) : MoreInfoVodStatistic()

    data class UiBtnAction(
        val id: String?,
        val action: String
    ) : MoreInfoVodStatistic()


    data class Trailer(
        val id: String?
    ) : MoreInfoVodStatistic()

    data class ContinueWatch(
        val id: String?,
        val action: String
    ) : MoreInfoVodStatistic()


    data class StartWatch(
        val id: String?
    ) : MoreInfoVodStatistic()


    data class SimilarItem(
        val id: String?
    ) : MoreInfoVodStatistic()


}
