/*
 * Serializable order line pairing content with a priced offer and optional purchase fields.
 */
package com.zenrorio.tvod.model

import kotlinx.serialization.Serializable

@Serializable
data class OrderItem(
    val contentCode: String,
    val contentName: String,
    val offerId: String,
    val offerPrice: Double,
    val purchaseType: String? = null,
    val contentId: String? = null
)
