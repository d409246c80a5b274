/*
 * Four monetization label constants; their ordinals follow declaration order.
 */
package com.zenrorio.vod.monetization

enum class MonetizationLabel {
    NONE, FREE, SUBSCRIPTION, BUY
}
