package com.zenrorio.pay.subscription.type

/**
 * Kind of promotional campaign attached to an offer; NONE stands for a campaign the app does not
 * know.
 */
enum class CampaignType {
    TRYANDBUY,
    NONE
}
