/*
 * Contract for a genre carrying a poster, an ordering position and item URLs.
 */
package com.zenrorio.vod.model

interface GenrePosition : Genre {
    val posterUrl: String?
    val position: Int
    val itemsUrl: String
    val itemsForMainUrl: String
    val itemsForSerialsUrl: String
    val strId: String
}
