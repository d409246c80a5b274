/*
 * Maps a JSON:API resource of type vod-genre-groups onto the GenrePosition interface, so a parsed
 * genre group can be used wherever that interface is expected. The hyphenated JSON keys are bound
 * to the properties through the companion constants.
 */
package com.zenrorio.feature.vod.model

import com.zenrorio.vod.model.GenrePosition
import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = DTOVodGenres.ID)
class DTOVodGenres: Resource(), GenrePosition {

    /**
     * Reuses the id inherited from Resource as the string id.
     */
    override val strId: String
        get() = id
    override var name: String? = null
        private set

    @field:Json(name = POSTER_URL)
    override var posterUrl: String? = null
        private set
    override val position: Int = -1

    @field:Json(name = ITEMS_URL)
    override val itemsUrl: String = ""

    @field:Json(name = ITEMS_FOR_MAIN_URL)
    override val itemsForMainUrl: String = ""

    @field:Json(name = ITEMS_FOR_SERIALS_URL)
    override val itemsForSerialsUrl: String = ""

    companion object {
        const val ID = "vod-genre-groups"
        const val POSTER_URL = "poster-url"
        const val ITEMS_URL = "items-url"
        const val ITEMS_FOR_MAIN_URL = "items-for-main-url"
        const val ITEMS_FOR_SERIALS_URL = "items-for-serials-url"
    }
}
