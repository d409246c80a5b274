/*
 * Models outgoing order messages as a sealed hierarchy whose variants share a mutable messageId,
 * encoded through the custom SendOrderSerializer rather than the default polymorphic scheme. Each
 * serializable variant carries a messageType default that names its message kind.
 */
package com.zenrorio.tvod.model

import kotlinx.serialization.Serializable

@Serializable(with = SendOrderSerializer::class)
sealed class SendOrder {
    /**
     * Every variant defaults this to -1, and it is a var so it can be assigned after construction.
     */
    abstract var messageId: Int

    @Serializable
    data class AppSendOrder(
        val bankSite: String,
        val bindingId: String? = null,
        val createBinding: Boolean? = null,
        val directPayment: Boolean? = null,
        val email: String? = null,
        val offerItems: ArrayList<OrderItem>? = null,
        val phone: String? = null,
        val platformId: String? = null,
        val messageType: String = "sendOrder",
        override var messageId: Int = -1
    ) : SendOrder()

    /**
     * packageName, token, contentCode and contentName must be supplied; every other field has a
     * default.
     */
    @Serializable
    data class GoogleSendOrder(
        val packageName: String,
        val productId: String? = null,
        val subscriptionId: String? = null,
        val token: String,
        val contentCode: String,
        val contentName: String,
        val contentId: String? = null,
        val messageType: String = "sendGoogleOrder",
        val purchaseType: String? = null,
        val phone: String? = null,
        val email: String? = null,
        val appsflyerId: String? = null,
        override var messageId: Int = -1
    ) : SendOrder()

    @Serializable
    data class GoogleRestorePurchases(
        val packageName: String,
        val phone: String? = null,
        val email: String? = null,
        val subscriptions: List<Subscription>,
        val messageType: String = "sendGoogleRestorePurchases",
        val appsflyerId: String? = null,
        override var messageId: Int = -1
    ) : SendOrder() {
        @Serializable
        data class Subscription(
            val subscriptionId: String,
            val token: String
        )
    }

    data class Unknown(
        override var messageId: Int = -1
    ) : SendOrder()
}
