/*
 * Contract for turning a Retrofit MessageResponse reply into a PostGetOfferResult for offer
 * loading.
 */
package com.zenrorio.offer

import com.zenrorio.common.Mapper
import com.zenrorio.registration.model.MessageResponse
import com.zenrorio.registration.model.PostGetOfferResult
import retrofit2.Response

interface PostGetOfferResponseMapper : Mapper<Response<MessageResponse>, PostGetOfferResult>
