/*
 * A rating parsed as a JSON:API resource of type ratings. Every field has a default, with votes
 * set to -1, and toString shows the source followed by the current value.
 */
package com.zenrorio.feature.moreinfo.model

import com.zenrorio.serials.contentcard.model.Rating
import java.io.Serializable
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "ratings")
class DTORating(
		override val source: String = "",
		override val current: String = "",
		override val votes: Int? = -1
) : Resource(), Serializable, Rating {
	override fun toString(): String {
		return "$source: $current"
	}
}
