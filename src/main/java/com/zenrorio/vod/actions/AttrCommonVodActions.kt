/*
 * Read-only contract for a VOD item's purchase, playback, rating and favourite attributes; every
 * property is nullable, so an implementer may leave any of them unset.
 */
package com.zenrorio.vod.actions

import com.zenrorio.contentcard.mapping.IError
import com.zenrorio.pay.model.OfferGroup

interface AttrCommonVodActions {
    val actions: List<TvodAction>?
    val ageRating: Int?
    val offerGroups: List<OfferGroup>?
    val contentId: String?
    val minPrice: Double?
    val expireMessage: String?
    val balance: Double?
    val balanceMessage: String?
    val error: IError?
    val drmType: String?
    val isSmoking: Boolean?
    val streamUrl: String?
    val resourceId: String?
    val text: String?
    val packageType: String?
    val isFavorite: Boolean?
}
