/*
 * Holds a channel's action attributes as decoded by kotlinx.serialization and exposes them through
 * the AttrChannelActions properties it overrides. Each property is nullable and defaults to null,
 * so a payload that omits a key still decodes, and hyphenated keys map to camelCase names through
 * SerialName.
 */
package com.zenrorio.tv.channels.models

import com.zenrorio.common.SerialError
import com.zenrorio.pay.offer.model.OfferGroupImpl
import com.zenrorio.vod.actions.model.ActionButtonNameImpl
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.vod.actions.model.actionsv2.TvodActionSerializer
import com.zenrorio.vod.actions.serialization.ActionsButtonsTextSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Action elements are read with TvodActionSerializer and button text with
 * ActionsButtonsTextSerializer. A missing key gives null rather than an empty list or zero, so
 * callers must handle a null balance, minPrice or offerGroups.
 */
@Serializable
data class DTOChannelActionsAttributes(
    override val actions: List<@Serializable(with = TvodActionSerializer::class) TvodAction>? = null,
    override val text: String? = null,
    override val error: SerialError? = null,
    @SerialName("is-favorite")
    override val isFavorite: Boolean? = null,
    @SerialName("action-buttons-text")
    @Serializable(with = ActionsButtonsTextSerializer::class)
    override val actionButtonText: ActionButtonNameImpl? = null,
    override val balance: Double? = null,
    @SerialName("balance-message")
    override val balanceMessage: String? = null,
    @SerialName("expire-message")
    override val expireMessage: String? = null,
    @SerialName("min-price")
    override val minPrice: Double? = null,
    @SerialName("offer-groups")
    override val offerGroups: List<OfferGroupImpl>? = null,
    @SerialName("rightholder-text")
    override val rightHolderText: String? = null
) : AttrChannelActions
