package com.zenrorio.registration.model

/**
 * Outcome of loading an offer or privacy text: the text to show, or nothing to show.
 */
sealed class PostGetOfferResult {
    data class ShowOffer(val offer: String) : PostGetOfferResult()
    object NoOffer : PostGetOfferResult()
}
