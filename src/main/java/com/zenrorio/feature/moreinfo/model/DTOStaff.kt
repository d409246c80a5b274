/*
 * Maps a JSON:API "staff" resource with its post, role and description, plus a linked person
 * resolved from the owning document.
 */
package com.zenrorio.feature.moreinfo.model

import com.squareup.moshi.Json
import moe.banana.jsonapi2.HasOne
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "staff")
data class DTOStaff(

    var post: String? = null,

    var role: String? = null,

    var description: String? = null

) : Resource() {

    // Relationship is serialized under the "person" key
    @Json(name = "person")
    private var personLink: HasOne<DTOPerson>? = null

    /**
     * Looked up on every read; null when the payload has no person link.
     */
    val person: DTOPerson?
        get() = personLink?.get(document)

}
