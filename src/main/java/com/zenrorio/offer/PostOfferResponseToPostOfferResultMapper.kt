/*
 * Contract that maps an HTTP status code to an offer-accept result.
 */
package com.zenrorio.offer

import com.zenrorio.common.Mapper
import com.zenrorio.registration.constant.PostAcceptOfferResult

interface PostOfferResponseToPostOfferResultMapper : Mapper<Int, PostAcceptOfferResult>
