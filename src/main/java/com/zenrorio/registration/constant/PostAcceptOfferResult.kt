package com.zenrorio.registration.constant

/**
 * Result of sending the offer acceptance; a failed request arrives as a failed CoroutineResult.
 */
sealed class PostAcceptOfferResult {
    object Success : PostAcceptOfferResult()
}
