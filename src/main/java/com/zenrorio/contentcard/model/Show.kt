package com.zenrorio.contentcard.model

import com.zenrorio.vod.v1model.V1ShowAttr

/**
 * A show's card data: its attributes plus the countries and genres as display text and its staff
 * entries.
 */
interface Show : V1ShowAttr {
    val showId: String
    val countries: String
    val genres: String
    val staff: List<Any>
}
