/*
 * Plain holder that implements VodGenreItems by storing each constructor value for reading.
 */
package com.zenrorio.vod.genres

import com.zenrorio.vod.model.GenrePosition
import com.zenrorio.vod.model.Pagination

import java.util.HashMap

class VodGenreItemsImpl(
    override val links: HashMap<String, String>?,
    override val pagination: Pagination,
    vodItems: List<GenrePosition>,
) : VodGenreItems {
    /**
     * vodItems is a plain constructor parameter, so this line gives the interface property its
     * backing field.
     */
    override val vodItems: List<GenrePosition> = vodItems
}
