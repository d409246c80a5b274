package com.zenrorio.feature.authreg.pages.offer

/**
 * What the offer step of sign-in or registration asks of its view model: load the offer text,
 * accept it, and react to the step coming back on screen.
 */
interface GuidedOfferViewmodel {

    fun loadOffer()

    fun onAcceptAgreement()

    fun onResume()
}
