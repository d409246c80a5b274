/*
 * Actions a title can offer, written as lowercase strings by TvodActionSerializer.
 */
package com.zenrorio.vod.actions.model.actionsv2

import kotlinx.serialization.Serializable

@Serializable(with = TvodActionSerializer::class)
enum class TvodAction : Action {
    NONE,
    BUY,
    WATCH,
    AVOD;
}
