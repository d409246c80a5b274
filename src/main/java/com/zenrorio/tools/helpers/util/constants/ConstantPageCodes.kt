/*
 * Collects integer request and result codes for pages; three of them are read from the page
 * activities' own REQUEST_CODE values.
 */
package com.zenrorio.tools.helpers.util.constants

import com.zenrorio.feature.authreg.pages.ActivityAuthRegStepped
import com.zenrorio.feature.offer.ActivityOffer
import com.zenrorio.feature.player.ActivityPlayer

object ConstantPageCodes {

    const val REQUEST_ERROR: Int = 2

    const val REQUEST_CHECK_CONNECTION: Int = 3

    /**
     * Taken from the activity's REQUEST_CODE, so it stays in step with that page.
     */
    val AUTH_PAGE: Int = ActivityAuthRegStepped.REQUEST_CODE

    val PLAYER_PAGE: Int = ActivityPlayer.REQUEST_CODE

    val OFFER_PAGE: Int = ActivityOffer.REQUEST_CODE

    const val RESULT_CODE_OPEN_PLAYER = 3
}
