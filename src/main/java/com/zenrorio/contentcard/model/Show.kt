package com.zenrorio.contentcard.model

import com.zenrorio.vod.v1model.V1ShowAttr
import java.io.Serializable

/**
 * A show's card data: its attributes plus the countries and genres as display text and its staff
 * entries. Serializable, as the details page takes it in its arguments.
 */
interface Show : V1ShowAttr, Serializable {
    val showId: String
    val countries: String
    val genres: String
    val staff: List<Any>
}
