/*
 * Callback fired when the user asks to activate a card.
 */
package com.zenrorio.feature.settings.pages.cardactivator

interface ActivateCardListener {

    fun onActivateClicked()
}
