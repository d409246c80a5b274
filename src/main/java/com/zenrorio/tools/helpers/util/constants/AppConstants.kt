/*
 * Holds fixed string, number and flag values shared across the app, such as feed group keys,
 * platform identifiers and the SMS code length.
 */
package com.zenrorio.tools.helpers.util.constants

object AppConstants {

    const val POPULAR_ROW_TYPE = "MOST_POPULAR"

    const val platform: String = "smarttv"

    const val platformMz: String = "ANDROID-TV"

    const val showCount: Boolean = false

    const val FEED_GROUP_RECOMMENDATION = "HomePageFeed"

    const val FEED_GROUP = "Smart_TV"

    var rubUnicode: String = "\u20BD"

    const val SMS_CODE_LENGHT: Int = 4

    /**
     * Defined from SMS_CODE_LENGHT, so changing that length also changes the PIN limit.
     */
    const val MAX_LENGTH_OF_PIN: Int = SMS_CODE_LENGHT

    const val FEED_GROUP_SERIAL = "Serial"

    const val OFFER = "OFFER"

    const val LAST_SUCCESS_LOGIN = "last_success_login"

    const val FEED_GROUP_VOD = "VOD_SmartTV"
}
