package com.zenrorio.serials.contentcard.model

/**
 * Id of the show the content belongs to; the show and its ratings are loaded by it.
 */
interface VodShowRelation {
    val showId: String
}
