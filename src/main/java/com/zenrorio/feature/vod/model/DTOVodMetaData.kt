/*
 * Holds the attributes of a JSON:API vod-metadata resource, such as name, year, age rating, stream
 * and trailer links, an error and a monetization label, plus a to-one link to a show. The
 * companion constants give the hyphenated key each attribute is read from.
 */
package com.zenrorio.feature.vod.model

import com.zenrorio.feature.moreinfo.model.DTOShow
import com.zenrorio.user.myfilms.models.MdsError
import com.zenrorio.vod.monetization.MonetizationLabel
import com.squareup.moshi.Json
import moe.banana.jsonapi2.HasOne
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = DTOVodMetaData.ID)
class DTOVodMetaData : Resource() {
    @Json(name = NAME)
    var name: String? = null

    var text: String? = null

    /**
     * Stays at -1 unless a year is set, so callers can tell a missing year from a real one.
     */
    @Json(name = YEAR)
    var year: Int = -1

    @Json(name = AGE_RATING)
    var ageRating: Int? = null

    @Json(name = WATCH)
    var watch: Boolean = false

    @Json(name = CONTENT_ID)
    var contentId: String? = null

    @Json(name = STREAM_URL)
    var streamUrl: String? = null

    @Json(name = TRAILER_URL)
    var trailerUrl: String? = null

    @Json(name = VERTICAL_POSTER_URL)
    var verticalPosterUrl: String? = null

    @Json(name = ERROR)
    var error: MdsError? = null

    @Json(name = MONETIZATION_LABEL)
    var monetizationLabel: MonetizationLabel? = null

    @Json(name = RECOMMENDATION_NAME)
    var recommendationName: String? = null

    /**
     * This is the relationship to the show resource. Because it is lateinit, reading it before it
     * has been assigned throws.
     */
    lateinit var show: HasOne<DTOShow>

    companion object {
        const val ID = "vod-metadata"
        const val NAME = "name"
        const val RECOMMENDATION_NAME = "recommendations-list-name"
        const val CONTENT_ID = "content-id"
        const val YEAR = "year"
        const val AGE_RATING = "age-rating"
        const val WATCH = "watch"
        const val STREAM_URL = "stream-url"
        const val TRAILER_URL = "trailer-url"
        const val VERTICAL_POSTER_URL = "vertical-poster-url"
        const val ERROR = "error"
        const val MONETIZATION_LABEL = "monetization-label"
    }
}
