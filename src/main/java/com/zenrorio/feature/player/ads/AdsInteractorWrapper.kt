package com.zenrorio.feature.player.ads

import com.zenrorio.android.ads.AdsPlace

/**
 * Builds the ad request URL for a place in the app and a piece of content, filling in the
 * device and account data the ad server needs.
 */
interface AdsInteractorWrapper {

    /** The ad URL, or null when there is no content id to ask ads for. */
    fun buildAdsUrl(adsPlace: AdsPlace, contentId: String?): String?
}
