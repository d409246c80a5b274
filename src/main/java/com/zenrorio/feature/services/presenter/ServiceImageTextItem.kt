/*
 * Extends the image-and-text item contract with the id of its service feed.
 */
package com.zenrorio.feature.services.presenter

interface ServiceImageTextItem : ImageTextItem {
    val serviceFeedId: String
}
