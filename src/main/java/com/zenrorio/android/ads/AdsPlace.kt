/*
 * Lists each ad placement together with the banner name sent as `custom` field 1, the `bt` banner
 * type code and the server request file used for it.
 */
package com.zenrorio.android.ads

enum class AdsPlace(val bannerName: String, val bannerType: Int, val requestName: String) {
    EPG_BANNER("EPGBanner", 52, "json.cgi"),
    INFO_BANNER("InfoBanner", 61, "erle.cgi"),
    SWITCH_BANNER("SwitchBanner", 61, "erle.cgi"),
    MAIN_SCREEN_BANNER("HomePageBanner", 52, "json.cgi"),
    PROGRAM_BANNER("ProgramBanner", 52, "json.cgi"),
    CHANNEL_BANNER("ChannelBanner", 52, "json.cgi"),
    POPUP_BANNER("PopUpBanner", 52, "json.cgi"),
    CINEMA_BANNER("CinemaBanner", 54, "rle.cgi")
}
