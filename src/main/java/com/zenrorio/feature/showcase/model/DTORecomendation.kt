/*
 * Recommendation resource from a JSON:API document that points to one related item, chosen by its
 * type string. recomType upper-cases feedType into a RecommendationType, and resolvedItem uses
 * that value to pick the vodMetaData, program, channel or promotion relation, resolving the last
 * three against the owning document.
 */
package com.zenrorio.feature.showcase.model

import com.zenrorio.feature.tvguide.model.DTOChannel
import com.zenrorio.feature.tvguide.model.DTOEpgEvent
import com.zenrorio.feature.vod.model.DTOVodMetaData
import com.zenrorio.showcase.constant.RecommendationType
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import com.squareup.moshi.Json

import java.util.Locale
import java.util.concurrent.CancellationException

import moe.banana.jsonapi2.HasOne
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "recommendations")
class DTORecomendation : Resource() {

    @Json(name = "type")
    lateinit var feedType: String

    @Json(name = "poster-url")
    var posterUrl: String? = null
    var position: Int = 0
    private var caption: String? = null
    private var related: String? = null
    var description: String? = null

    var channel: HasOne<DTOChannel>? = null
    var program: HasOne<DTOEpgEvent>? = null
    var promotion: HasOne<DTOPromotion>? = null

    @Json(name = "vod-metadata")
    var vodMetaData: HasOne<DTOVodMetaData>? = null

    @Json(name = "vod-type")
    private var _vodType: String? = null

    @Json(name = "show-time")
    var showTime: Int? = null

    @Json(name = "show-name")
    var showName: String? = null

    @Json(name = "monetization-label")
    var monetizationLabel: MonetizationLabel? = null

    // Unknown or missing feed types resolve to null
    private val recomType
        get() = try {
            // For example, a type of "channel" becomes CHANNEL, while a name with no matching
            // constant makes valueOf throw, which is caught below.
            RecommendationType.valueOf(feedType.uppercase(Locale.ROOT))
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that it still propagates, while every other failure
            // yields null.
            throw e
        } catch (expected: Throwable) {
            null
        }

    /**
     * Upper-cases the raw vod-type string and returns the VodType constant with exactly that name,
     * or null when the string is absent or unmatched.
     */
    val vodType
        get() = _vodType?.let { v -> VodType.values().firstOrNull { it.name == v.uppercase(Locale.ROOT) } }

    val resolvedItem: Any?
        get() = when (recomType) {
            // Unlike the other cases, returns the HasOne relation itself rather than the resolved
            // resource.
            RecommendationType.IP_VOD -> vodMetaData
            RecommendationType.BROADCASTPROGRAM -> program?.get(getDocument())
            RecommendationType.CHANNEL -> channel?.get(getDocument())
            RecommendationType.PROMOTION -> promotion?.get(getDocument())
            else -> null
        }

    override fun toString(): String {
        return "type is : ${getType()}, poster: $posterUrl, position: $position, caption: $caption, related: $related, description: $description, channel: ${channel?.let { it.get()?.id }}, promotion: ${promotion?.let { it.get()?.id }}"
    }
}
