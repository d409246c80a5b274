/*
 * Extends Purchase with season fields: the first seven constructor arguments pass straight to
 * Purchase, while seasonId and seasonNumber are kept here, both nullable.
 */
package com.zenrorio.tools.helpers.model

import com.zenrorio.vod.model.VodType

class SeasonPurchase(
        id: String,
        vodType: VodType,
        name: String,
        posterUrl: String?,
        verticalPosterUrl: String?,
        expireMessage: String?,
        metadataId: String?,
        val seasonId: String?,
        val seasonNumber: Int?
) : Purchase(id, vodType, name, posterUrl, verticalPosterUrl, expireMessage, metadataId)
