/*
 * Three monetization model constants; their ordinals follow declaration order.
 */
package com.zenrorio.vod.monetization

enum class MonetizationModel {
    EST, TVOD, SVOD
}
