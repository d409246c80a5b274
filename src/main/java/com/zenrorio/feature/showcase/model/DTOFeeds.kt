package com.zenrorio.feature.showcase.model

import moe.banana.jsonapi2.HasMany
import moe.banana.jsonapi2.HasOne
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "feeds")
class DTOFeeds : Resource() {
    var name: String = ""
    /**
     * Must be set by deserialization before use; reading it earlier throws.
     */
    lateinit var recommendations: HasMany<DTORecomendation>
    /**
     * Stays -1 unless a position is supplied.
     */
    var position: Int = -1

    // Renamed getter so it does not clash with Resource.getType()
    @get:JvmName("getType_2")
    var type: HasOne<DTOFeedType>? = null
}
