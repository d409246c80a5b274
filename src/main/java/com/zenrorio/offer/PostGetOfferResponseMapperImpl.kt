package com.zenrorio.offer

import com.zenrorio.registration.model.MessageResponse
import com.zenrorio.registration.model.PostGetOfferResult
import retrofit2.Response

class PostGetOfferResponseMapperImpl : PostGetOfferResponseMapper {
    /**
     * Only a successful response with a non-blank message gives a text to show.
     */
    override fun map(value: Response<MessageResponse>): PostGetOfferResult {
        val offer = value.takeIf { it.isSuccessful }?.body()?.message
        return if (offer.isNullOrBlank()) {
            PostGetOfferResult.NoOffer
        } else {
            PostGetOfferResult.ShowOffer(offer)
        }
    }
}
