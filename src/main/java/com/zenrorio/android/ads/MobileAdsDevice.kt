package com.zenrorio.android.ads

/**
 * Kind of mobile device, sent as custom field 5 of the ad request.
 */
enum class MobileAdsDevice(val value: String) {
    PHONE("phone"),
    TABLET("tablet")
}
