package com.zenrorio.feature.services.presenter

/**
 * A card with a poster and a caption under it, as ImageTextCardPresenter shows it.
 */
interface ImageTextItem {
    val text: String
    val posterUrl: String?
}
