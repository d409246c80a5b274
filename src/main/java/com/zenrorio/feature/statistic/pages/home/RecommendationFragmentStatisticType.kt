/*
 * Sealed set of recommendation-page statistic events; VodClicked records both the item's position
 * and its row's position.
 */
package com.zenrorio.feature.statistic.pages.home

sealed class RecommendationFragmentStatisticType  {
    data class VodClicked(val itemId: String, val itemName: String, val itemPosition: Int,val rowPosition:Int):RecommendationFragmentStatisticType()
    data class WatchHistoryClicked(val itemId: String, val itemPosition: Int):RecommendationFragmentStatisticType()
    object Back:RecommendationFragmentStatisticType()
}
