/*
 * Pairs the subscription and campaign enabled flags as one value.
 */
package com.zenrorio.feature.pay.pages.choosecard.model

data class PayState(val subscriptionEnabled: Boolean, val campaignEnabled: Boolean)
