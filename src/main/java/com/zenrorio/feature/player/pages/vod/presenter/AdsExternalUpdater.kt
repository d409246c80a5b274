package com.zenrorio.feature.player.pages.vod.presenter

/**
 * Ad state pushed from the player into the ads control row: the skip countdown and button, the
 * time left (seconds) and the ad's index, count and duration.
 */
interface AdsExternalUpdater {
    fun updateTimeBeforeSkip(time: Long)
    fun showAdsSkipButton(shouldShow: Boolean)
    fun updateLeftTime(time: Long)
    fun onAdsDataReceived(indCountDuration: Triple<Int, Int, Long>)
}
