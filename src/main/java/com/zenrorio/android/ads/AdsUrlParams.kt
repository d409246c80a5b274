/*
 * Holds two required read-only fields and six optional ones that default to null and can be
 * reassigned after construction.
 */
package com.zenrorio.android.ads

data class AdsUrlParams(
    // mandatory params
    val adsPlace: AdsPlace,
    val deviceOsType: String,
    var drmHardwareId: String? = null,
    var mainScreenBannerCount: String? = null,
    var cinemaAdsCount: String? = null,
    var content: String? = null,
    var mobileDeviceType: MobileAdsDevice? = null,
    var dreId: String? = null
)
