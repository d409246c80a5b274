package com.zenrorio.offer

import com.zenrorio.registration.constant.PostAcceptOfferResult

/**
 * A failed request reaches the caller only as an exception caught by runCatching.
 */
class PostOfferResponseToPostOfferResultMapperImpl : PostOfferResponseToPostOfferResultMapper {

    override fun map(value: Int): PostAcceptOfferResult {
        // Every response code is treated as success
        return PostAcceptOfferResult.Success
    }

}
