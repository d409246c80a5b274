/*
 * Compile-time switches for the app: boolean flags turn pages, settings entries, registration
 * modes and statistics reporting on or off, and the remaining values describe the phone number
 * expected at registration.
 */
package com.zenrorio.tricoloronline.mobile

object FeatureConfig {
    /**
     * Every flag in this first block is off.
     */
    val SETTINGS_IS_PAY_ENABLED = false
    val SETTINGS_ABOUT_IS_USER_AGREEMENT_ENABLED = false
    val SETTINGS_ABOUT_IS_PRIVACY_POLICY_ENABLED = false
    val SETTINGS_IS_MY_FILMS_BOUGHT_ENABLED = false
    val SETTINGS_IS_MY_FILMS_ENABLED = false
    val IS_OFFER_REQUEST_ENABLED = false
    val SETTINGS_PROFILE_IS_CARDS_ENABLED = false
    val SETTINGS_PROFILE_IS_REMEMBER_LOGIN_ENABLED = false
    val REGAUTH_IS_LOGIN_PASS_ENABLED = false
    val REGAUTH_IS_ONLY_ID_REGISTRATION_ENABLED = false
    val PROVIDENCE_SERVER_STATISTICS_ENABLED = false
    val BIG_TV_STATISTICS_ENABLED = false
    val SETTINGS_PROFILE_IS_SCRATCH_CARD_ITEM = false
    val SERIALS_IS_SEAMLESS_WATCH_IS_ENABLED = false


    /**
     * From here on every flag is on, except BIG_TV_IS_ENABLED at the end.
     */
    val CACHE_SERVER_STATISTICS_ENABLED = true

    val IS_PAGE_RECOMMENDATION_ENABLED = true
    val IS_PAGE_TV_GUIDE_ENABLED = true
    val IS_PAGE_FILMS_ENABLED = true
    val IS_PAGE_SERIALS_ENABLED = true

    val IS_PAGE_SEARCH_ENABLED = true
    val IS_PAGE_PROFILE_ENABLED = true

    val SETTINGS_IS_PROFILE_ENABLED = true
    val SETTINGS_IS_PARENTAL_CONTROL_ENABLED = true
    val SETTINGS_IS_ABOUT_ENABLED = true

    val PRODG_WATCH_LATER_IS_ENABLED = true
    val PRODG_WATCH_HISTORY_IS_ENABLED = true
    val IS_PRODG_ENABLED = true

    val REGAUTH_IS_REGISTRATION_ENABLED = true
    val REGAUTH_IS_ONLY_PHONE_REGISTRATION_ENABLED = true

    val REGAUTH_FIRST_NUMBER_OF_PHONE_CODE = -1
    val REGAUTH_PHONE_LENGTH = 9
    val REGAUTH_PHONE_CODE = "+992"
    /**
     * The mask has 2 + 3 + 2 + 2 = 9 placeholder underscores, which matches REGAUTH_PHONE_LENGTH.
     */
    val REGAUTH_PHONE_FORMAT = "__ ___-__-__"

    val BIG_TV_IS_ENABLED = false

}
