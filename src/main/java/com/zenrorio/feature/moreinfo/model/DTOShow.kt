/*
 * Maps a JSON:API resource of type "shows" onto the Show interface, so Moshi fills the plain
 * attributes directly and hyphenated JSON keys reach their properties through @Json names.
 * Relationships such as countries, genres and staff are stored only as link objects and are
 * resolved against the resource's own document each time the public property is read. Nothing is
 * cached, so each read repeats the lookup.
 */
package com.zenrorio.feature.moreinfo.model

import com.zenrorio.contentcard.model.Show
import com.squareup.moshi.Json
import moe.banana.jsonapi2.HasMany
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "shows")
class DTOShow : Resource(), Show {

    override var name: String? = null

    /**
     * The show identifier is the JSON:API resource id itself, not a separate attribute.
     */
    override val showId: String
        get() = id

    override var part: Int? = null

    @Json(name = "original-name")
    override var originalName: String? = null

    override var description: String? = null

    @Json(name = "age-rating")
    override var ageRating: Int? = null

    override var year: String? = null

    @Json(name = "poster-url")
    override var posterUrl: String? = null

    @Json(name = "vertical-poster-url")
    override var verticalPosterUrl: String? = null

    @Json(name = "trailer-url")
    override var trailerUrl: String? = null

    @Json(name = "countries")
    private var _countries: HasMany<DTOCountry>? = null

    override val countries: String
        get() = _countries?.get(document)?.joinToString() ?: ""

    @Json(name = "is-smoking")
    override var isSmoking: Boolean = false

    override var duration: String? = null

    override var budget: String? = null

    @Json(name = "genres")
    private var _genres: HasMany<DTOGenres>? = null
    override val genres: String
        get() = _genres?.get(document)?.joinToString() ?: ""

    @Json(name = "staff")
    private var _staff: HasMany<DTOStaff>? = null
    /**
     * Returns the resolved staff resources typed as Any, or an empty list when the relationship is
     * missing.
     */
    override val staff: List<Any>
        get() = _staff?.get(document) ?: emptyList()

    @Json(name = "episode-number")
    override var episodeNumber: Int? = null

    @Json(name = "season-number")
    override var seasonNumber: Int? = null

}
