/*
 * Serializable channel-actions resource whose interface members read through to the nested
 * attributes object. Decoding fills id, type and attributes, and each overridden property and
 * method then delegates to attributes. The wrapper therefore keeps no state of its own, and
 * whatever attributes holds shows up here directly.
 */
package com.zenrorio.tv.channels.models

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.contentcard.mapping.IError
import com.zenrorio.pay.offer.model.OfferGroup
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.vod.actions.model.actionsv3.ActionButtonName
import kotlinx.serialization.Serializable

/**
 * Type falls back to channel-actions when the decoded input omits it, so only id and attributes
 * are required.
 */
@Serializable
data class DTOChannelActions(
    override val id: String,
    override val type: String = "channel-actions",
    val attributes: DTOChannelActionsAttributes
) : SerialData(), AttrChannelActions {
    override val offerGroups: List<OfferGroup>?
        get() = attributes.offerGroups

    override val balance: Double?
        get() = attributes.balance

    override val minPrice: Double?
        get() = attributes.minPrice

    override val rightHolderText: String?
        get() = attributes.rightHolderText

    override val isFavorite: Boolean?
        get() = attributes.isFavorite

    override val error: IError?
        get() = attributes.error

    override val actions: List<TvodAction>?
        get() = attributes.actions

    override val balanceMessage: String?
        get() = attributes.balanceMessage

    override val expireMessage: String?
        get() = attributes.expireMessage

    override val actionButtonText: ActionButtonName?
        get() = attributes.actionButtonText

    override val text: String?
        get() = attributes.text

    override fun isNoneAction(): Boolean {
        return attributes.isNoneAction()
    }

    override fun containsActions(action: TvodAction): Boolean {
        return attributes.containsActions(action)
    }

}
