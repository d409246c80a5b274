/*
 * Holds optional message texts for the card choice screen, each null by default.
 */
package com.zenrorio.feature.pay.pages.choosecard.model

data class ChooseCardMessages(
    val legalText: String? = null,
    val offertext: String? = null,
    val renewalinfo: String? = null,
    val notavailpaytext: String? = null,
    val promoText: String? = null
)
