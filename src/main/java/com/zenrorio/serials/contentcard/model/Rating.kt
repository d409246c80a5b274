package com.zenrorio.serials.contentcard.model

/**
 * A rating of a show from one source, e.g. "IMDb" with current "7.5"; votes may be unknown.
 */
interface Rating {
    val source: String
    val current: String
    val votes: Int?
}
