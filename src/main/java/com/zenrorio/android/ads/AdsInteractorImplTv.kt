/*
 * Builds the same ad request URL as the mobile interactor, but the caller passes the base address
 * in directly and field 5 of `custom` is never left out.
 */
package com.zenrorio.android.ads

class AdsInteractorImplTv : AdsInteractorTv {

    /**
     * Returns null only when `adsUrl` is null. The base is joined to the request file name with
     * nothing in between, for example base + "erle.cgi" for an info banner.
     */
    override fun buildAdsUrl(adsUrl: String?, params: AdsUrlParams): String? {
        return adsUrl?.let {
            buildString {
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
                    .appendIfNotNull("5=", params.mobileDeviceType?.value ?: DEFAULT_ADS_VALUE, delimiter = ";")
                    .appendIfNotNull("6=", params.dreId, delimiter = ";")
            }
        }
    }

    /**
     * A cinema banner falls back to "4" and a main-screen banner to "10" when no count is given;
     * other placements add no `mc` parameter.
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
     * Skips the key when the value is null; otherwise writes key, value and, if given, the
     * delimiter.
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
