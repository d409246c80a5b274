package com.zenrorio.pay.subscription.model

/**
 * An extra feature line of a subscription; the flags tell in which descriptions it is shown.
 */
interface AdditionalParams {
    val paramName: String?
    val paramsDescription: String?
    val showInBasicInfo: Boolean?
    val showInShortInfo: Boolean?
    val iconUrl: String?
    val priority: Double?
}
