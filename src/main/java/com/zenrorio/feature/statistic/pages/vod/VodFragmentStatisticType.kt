/*
 * Sealed set of statistic event kinds for the VOD screen; only VodClicked carries data, an untyped
 * item.
 */
package com.zenrorio.feature.statistic.pages.vod

sealed class VodFragmentStatisticType {
    object ScreenOpened : VodFragmentStatisticType()
    object BtnMore : VodFragmentStatisticType()
    object GENRES : VodFragmentStatisticType()
    class VodClicked(val item: Any) : VodFragmentStatisticType()
}
