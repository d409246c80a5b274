/*
 * Turns one OfferItem into a SendOrder.AppSendOrder for three payment paths: a standard card
 * payment that may create a binding, an account payment, and a payment with an existing card
 * binding. The three differ only in bankSite, createBinding and bindingId. Each puts a single
 * OrderItem in a new list and uses the shared platform id.
 */
package com.zenrorio.feature.vod.tvod

import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.tvod.model.OrderItem
import com.zenrorio.tvod.model.SendOrder

/**
 * createBinding is passed through as given, and bindingId is not set, so it keeps the AppSendOrder
 * default.
 */
internal fun OfferItem.toBindingSendOrder(createBinding: Boolean, emailAddress: String?, mobilePhone: String?): SendOrder = SendOrder.AppSendOrder(
    bankSite = "STANDARD",
    createBinding = createBinding,
    email = emailAddress,
    offerItems = arrayListOf(this.toOrderItem()),
    phone = mobilePhone,
    platformId = TvodInteractorImpl.TVOD_PLATFORM_ID
)

/**
 * The "ACCOUNT" bank site is paired with createBinding fixed at false.
 */
internal fun OfferItem.toLkSendOrder(emailAddress: String?, mobilePhone: String?): SendOrder = SendOrder.AppSendOrder(
    bankSite = "ACCOUNT",
    createBinding = false,
    email = emailAddress,
    offerItems = arrayListOf(this.toOrderItem()),
    phone = mobilePhone,
    platformId = TvodInteractorImpl.TVOD_PLATFORM_ID
)

/**
 * cardBindingId may be null and is passed through unchecked.
 */
internal fun OfferItem.toDirectBindingSendOrder(cardBindingId: String?, emailAddress: String?, mobilePhone: String?): SendOrder = SendOrder.AppSendOrder(
    bankSite = "STANDARD",
    bindingId = cardBindingId,
    createBinding = false,
    email = emailAddress,
    offerItems = arrayListOf(this.toOrderItem()),
    phone = mobilePhone,
    platformId = TvodInteractorImpl.TVOD_PLATFORM_ID
)

/**
 * The when has no else branch, so these two subtypes cover every OfferItem. Subscription items
 * leave purchaseType and contentId at the OrderItem defaults, and both kinds take offerPrice from
 * totalPrice.
 */
private fun OfferItem.toOrderItem() = when (this){
    is OfferItem.OfferSubscriptionOfferItemImpl -> OrderItem(
        contentCode = this.contentCode,
        contentName = this.contentName,
        offerId = this.offerId,
        offerPrice = this.totalPrice
    )
    is OfferItem.OfferGroupOfferItemImpl -> OrderItem(
        contentCode = this.contentCode,
        contentName = this.contentName,
        offerId = this.offerId,
        offerPrice = this.totalPrice,
        purchaseType = this.purchaseType,
        contentId = this.contentId
    )
}
