/*
 * Models the outcome of loading VOD actions for one item: an empty result, an error with a numeric
 * code and optional texts, or one of three button actions with an optional label. Every variant
 * carries metadataId, so callers can tie any result back to its item.
 */
package com.zenrorio.vod.actions.model

import com.zenrorio.pay.offer.model.OfferGroup

sealed class VodActionsResult {
    abstract val metadataId: String

    data class Empty(
        override val metadataId: String
    ) : VodActionsResult()

    data class Error(
        override val metadataId: String,
        val code: Int,
        val title: String? = null,
        val details: String? = null
    ) : VodActionsResult()

    /**
     * Because it is sealed, a when over ButtonAction can cover Buy, Avod and Watch without an else
     * branch.
     */
    sealed class ButtonAction : VodActionsResult() {
        abstract val btnName: String?

        data class Buy(
            override val metadataId: String,
            val minPrice: Double?,
            val balance: String? = null,
            val balanceMessage: String? = null,
            val offerGroups: List<OfferGroup>? = null,
            val buyType: BuyType = BuyType.COMMON,
            override val btnName: String?,
        ) : ButtonAction() {
            // Buy uses COMMON unless the creator passes SVOD or SVOD_MULTIPLY.
            enum class BuyType {
                SVOD,
                SVOD_MULTIPLY,
                COMMON
            }
        }

        data class Avod(
            override val metadataId: String,
            override val btnName: String?,
        ) : ButtonAction()

        data class Watch(
            override val metadataId: String,
            override val btnName: String?,
        ) : ButtonAction()

    }
}
