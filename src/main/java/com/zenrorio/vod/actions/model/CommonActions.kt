/*
 * Read-only action state shared by VOD models: the listed actions, favorite flag, messages,
 * balance, offers, button labels and minimum price, all of them nullable.
 */
package com.zenrorio.vod.actions.model

import com.zenrorio.contentcard.mapping.IError
import com.zenrorio.pay.offer.model.OfferGroup
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.vod.actions.model.actionsv3.ActionButtonName

interface CommonActions {
    val actions: List<TvodAction>?
    val isFavorite: Boolean?
    val text: String?
    val error: IError?
    val balance: Double?
    val balanceMessage: String?
    val expireMessage: String?
    val rightHolderText: String?
    val offerGroups: List<OfferGroup>?
    val actionButtonText: ActionButtonName?
    val minPrice: Double?

    fun containsActions(action: TvodAction) = actions?.contains(action) == true
    /**
     * True only when NONE is listed; a null action list gives false.
     */
    fun isNoneAction() = containsActions(TvodAction.NONE)
}
