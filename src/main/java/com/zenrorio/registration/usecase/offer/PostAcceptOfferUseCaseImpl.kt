/*
 * Sends an offer acceptance to the offer gateway, stamped with the current time as year-to-seconds
 * text with no zone offset, passing the domain code as login and the on-behalf user id as guid.
 */
package com.zenrorio.registration.usecase.offer

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.registration.constant.PostAcceptOfferResult
import com.zenrorio.registration.gateway.OfferGateWay
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val ISO_CONTRACT_ACCEPT_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss"

class PostAcceptOfferUseCaseImpl(private val offerGateWay: OfferGateWay) : PostAcceptOfferUseCase {
    /**
     * The acceptance is dated now, in the device time zone.
     */
    override suspend fun invoke(param: PostAcceptOfferUseCase.Param): CoroutineResult<PostAcceptOfferResult> {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        val acceptDate = SimpleDateFormat(ISO_CONTRACT_ACCEPT_DATE_TIME, Locale.US).format(Date())
        return offerGateWay.postOfferAcceptDate(
            login = param.domainCode,
            acceptDate = acceptDate,
            guid = param.onBehalfUserId
        )
    }
}
