package com.zenrorio.android.ads

/**
 * Builds the ad request URL from a base URL the caller supplies.
 */
interface AdsInteractorTv {
    /**
     * Null when baseUrl is null.
     */
    fun buildAdsUrl(baseUrl: String?, params: AdsUrlParams): String?
}
