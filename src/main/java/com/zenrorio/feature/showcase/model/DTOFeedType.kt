/*
 * JSON:API feed-types resource holding a code and a name, both defaulting to empty.
 */
package com.zenrorio.feature.showcase.model

import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "feed-types")
data class DTOFeedType(
    val code: String = "",
    val name: String = ""
) : Resource()
