/*
 * Holds fixed feature switches and phone-registration settings as constants in a singleton object.
 * Only the Providence statistics switch is read at startup, from a system property; every other
 * value is fixed in the code.
 */
package unnamed

object FeatureConfig {

    // Big TV
    val BIG_TV_IS_ENABLED = false

    // Big TV Statistics
    val BIG_TV_STATISTICS_ENABLED = false

    // Offer Local
    val IS_OFFER_LOCAL = false

    /**
     * Kotlin's nullable toBoolean() gives true only for the text "true" in any letter case, so an
     * unset property or any other value leaves this switch off.
     */
    val PROVIDENCE_SERVER_STATISTICS_ENABLED = System.getProperty("zenrorio.providence.statistics").toBoolean()

    // Register Auth
    val REGAUTH_IS_LOGIN_PASS_ENABLED = false
    val REGAUTH_IS_ONLY_ID_REGISTRATION_ENABLED = false

    // Serials
    val SERIALS_IS_SEAMLESS_WATCH_IS_ENABLED = false

    //Settings
    val SETTINGS_ABOUT_IS_PRIVACY_POLICY_ENABLED = false
    val SETTINGS_ABOUT_IS_USER_AGREEMENT_ENABLED = false
    val SETTINGS_IS_MY_FILMS_BOUGHT_ENABLED = false
    val SETTINGS_IS_PAY_ENABLED = false
    val SETTINGS_PROFILE_IS_CARDS_ENABLED = false
    val SETTINGS_PROFILE_IS_REMEMBER_LOGIN_ENABLED = false
    val SETTINGS_PROFILE_IS_SCRATCH_CARD_ITEM = false

    // Cache server statistics
    val CACHE_SERVER_STATISTICS_ENABLED = true

    // Offer Request
    val IS_OFFER_REQUEST_ENABLED_ON_AUTH = true

    // Pages
    val IS_PAGE_RECOMMENDATION_ENABLED = true
    val IS_PAGE_TV_GUIDE_ENABLED = true
    val IS_PAGE_FILMS_ENABLED = true
    val IS_PAGE_SERIALS_ENABLED = true
    val IS_PAGE_SEARCH_ENABLED = true
    val IS_PAGE_PROFILE_ENABLED = true
    val SETTINGS_IS_PROFILE_ENABLED = true
    val SETTINGS_IS_MY_FILMS_ENABLED = true
    val SETTINGS_IS_PARENTAL_CONTROL_ENABLED = true
    val SETTINGS_IS_ABOUT_ENABLED = true

    // PRODG
    val IS_PRODG_ENABLED = true
    val PRODG_WATCH_LATER_IS_ENABLED = true
    val PRODG_WATCH_HISTORY_IS_ENABLED = true

    // Register Auth
    val REGAUTH_IS_REGISTRATION_ENABLED = true
    val REGAUTH_IS_ONLY_PHONE_REGISTRATION_ENABLED = true
    val REGAUTH_FIRST_NUMBER_OF_PHONE_CODE = -1
    val REGAUTH_PHONE_LENGTH = 9
    val REGAUTH_PHONE_CODE = "+992"
    /**
     * The format has nine underscore slots, 2 + 3 + 2 + 2, which matches REGAUTH_PHONE_LENGTH of
     * 9.
     */
    val REGAUTH_PHONE_FORMAT = "__ ___-__-__"

    /**
     * Both variants sit in one comma-separated string, here with two entries.
     */
    val MONETIZATION_VARIANTS = "avod,buy"

    val FAVORITE_IS_ENABLED = true

    val IS_SMART_FILTER_FOR_CHANNELS_ENABLED = true
}
