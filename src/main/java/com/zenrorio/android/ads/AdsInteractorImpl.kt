/*
 * Builds the ad request URL from the server base address cached in the MDS settings and from the
 * placement and device data in `AdsUrlParams`.
 */
package com.zenrorio.android.ads

import com.zenrorio.util.interactor.MdsSettingsInteractor

class AdsInteractorImpl(
    private val interactor: MdsSettingsInteractor
) : AdsInteractor {

    /**
     * Returns null when there are no cached settings or no ads URL. Otherwise the result looks
     * like base + "json.cgi?sz=web&bt=52&custom=1=HomePageBanner;2=…;4=default;", with optional
     * parts added in between.
     */
    override fun buildAdsUrl(params: AdsUrlParams): String? {
        val adsUrl = interactor.getCachedSettings()?.adsUrl ?: return null
        val buildUrl = buildString {
            // No separator is inserted, so the cached base must already end where the request file
            // name belongs.
            append(adsUrl.plus(params.adsPlace.requestName))
                .append("?sz=web")
                .append("&bt=${params.adsPlace.bannerType}")
                .appendIfNotNull("&extid=", params.drmHardwareId)
                .appendIfNotNull("&mc=", buildMcParam(params))
                .append("&custom=")
                .append("1=${params.adsPlace.bannerName};")
                .append("2=${params.deviceOsType};")
                .appendIfNotNull("3=", params.content, delimiter = ";")
                .appendIfNotNull("4=", DEFAULT_ADS_VALUE, delimiter = ";")
                .appendIfNotNull("5=", params.mobileDeviceType?.value, delimiter = ";")
                .appendIfNotNull("6=", params.dreId, delimiter = ";")
        }

        return buildUrl
    }

    /**
     * Only cinema and main-screen placements carry `mc`. For example, a cinema banner with no
     * `cinemaAdsCount` sends "&mc=4", while an `EPG_BANNER` omits `mc` entirely.
     */
    private fun buildMcParam(params: AdsUrlParams): String? {
        return when (params.adsPlace) {
            AdsPlace.CINEMA_BANNER -> {
                params.cinemaAdsCount ?: DEFAULT_ADS_COUNT_CINEMA
            }
            AdsPlace.MAIN_SCREEN_BANNER -> {
                params.mainScreenBannerCount ?: DEFAULT_ADS_COUNT_RECOMMENDATION_FEED
            }
            else -> {
                null
            }
        }
    }

    /**
     * A null value drops both key and value. With a delimiter, the pair is closed by it, as in
     * "3=x;".
     */
    private fun StringBuilder.appendIfNotNull(key: String, value: String?, delimiter: String? = null): StringBuilder {
        value?.let {
            if (delimiter == null) append(key + value) else append(key + value + delimiter)
        }
        return this
    }

    companion object {
        private const val DEFAULT_ADS_URL = "http://ads-dev.example"
        private const val DEFAULT_ADS_VALUE = "default"

        private const val DEFAULT_ADS_COUNT_CINEMA = "4"
        private const val DEFAULT_ADS_COUNT_RECOMMENDATION_FEED = "10"
    }
}
