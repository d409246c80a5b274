/*
 * Genre data holder implementing GenrePosition; the two extra URLs and strId default to empty
 * strings.
 */
package com.zenrorio.vod.model

data class GenreImpl(
    override val posterUrl: String?,
    override val name: String?,
    override val position: Int,
    override val itemsUrl: String,
    override val itemsForMainUrl: String = "",
    override val itemsForSerialsUrl: String = "",
    override val strId: String = ""
) : GenrePosition {
    /**
     * Copying keeps four fields; the other three reset to empty.
     */
    constructor(genre: GenrePosition) : this(genre.posterUrl, genre.name, genre.position, genre.itemsUrl)
}
