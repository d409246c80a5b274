/*
 * Models a purchase lookup result as either Empty, carrying a message with a count defaulting to
 * 0, or NotEmpty, carrying purchases and optional pagination.
 */
package com.zenrorio.feature.vod.model

import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.tools.helpers.model.Purchase

sealed class VodPurchase {

    open val count : Int = 0

    data class Empty(val message: String, override val count: Int = 0) : VodPurchase()

    data class NotEmpty(
            override val count: Int,
            val purchases: List<Purchase>,
            val pagination: PaginationImpl?

    ) : VodPurchase()

}
