/*
 * Read-only contract for the attributes of a VOD action response: the allowed TvodAction list,
 * pricing, balance, offer groups, stream and DRM details, and flags. Every property is nullable,
 * so callers must handle absent fields.
 */
package com.zenrorio.vod.actions.model.actionsv2

import com.zenrorio.contentcard.mapping.IError
import com.zenrorio.pay.offer.model.OfferGroup

interface AttrVodActionsV2 {
    val actions: List<TvodAction>?
    val ageRating: Int?
    val balance: Double?
    val balanceMessage: String?
    val contentId: String?
    val drmType: String?
    val error: IError?
    val expireMessage: String?
    val minPrice: Double?
    val offerGroups: List<OfferGroup>?
    val packageType: String?
    val resourceId: String?
    val streamUrl: String?
    val text: String?
    val isFavorite: Boolean?
    val isSmoking: Boolean?
}
