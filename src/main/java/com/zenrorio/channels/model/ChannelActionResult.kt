/*
 * Closed set of outcomes for a channel action: a purchase prompt with a price, permission to
 * watch, or an error with a code.
 */
package com.zenrorio.channels.model

import com.zenrorio.pay.offer.model.OfferGroup

sealed class ChannelActionResult {

    /**
     * Only the minimum price is required; balance details and offer groups may be null.
     */
    data class Buy(
        val minPrice: String,
        val balance: String? = null,
        val balanceMessage: String? = null,
        val offerGroups: List<OfferGroup>? = null
    ) : ChannelActionResult()

    data class Watch(
        val isFavorite: Boolean? = null
    ) : ChannelActionResult()

    data class Error(
        val code: Int,
        val title: String? = null,
        val details: String? = null
    ) : ChannelActionResult()
}
