/*
 * Enum whose display names are read from string resources once, on first use of the class.
 */
package com.zenrorio.tools.helpers.model

import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper.getString

enum class Settings(val settingName: String) {
    NONE(""),
    /**
     * A null lookup makes initialization fail through !!.
     */
    PROFILE(getString(R.string.settings_group_account)!!),
    MY_FILMS(getString(R.string.settings_my_movie)!!),
    OFFERS(getString(R.string.settings_group_services_offers)!!),
    RESTRICTIONS(getString(R.string.settings_group_restrictions)!!),
    ABOUT(getString(R.string.settings_group_about)!!)
}
