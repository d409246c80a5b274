package com.zenrorio.android.ads

/**
 * Builds the ad request URL from the cached MDS settings.
 */
interface AdsInteractor {
    /**
     * Null when there is no ads base URL yet.
     */
    fun buildAdsUrl(params: AdsUrlParams): String?
}
