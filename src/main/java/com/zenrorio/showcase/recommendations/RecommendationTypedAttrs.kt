/*
 * Holds per-type attributes of a recommendation as sealed variants. All variants expose a nullable
 * name, so callers can read it without checking the variant; the other fields depend on the type.
 */
package com.zenrorio.showcase.recommendations

import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

sealed class RecommendationTypedAttrs {

    data class Application(
        val applicationId: String? = null,
        override val name: String? = null
    ) : RecommendationTypedAttrs()

    data class BroadcastProgram(
        override val name: String? = null
    ) : RecommendationTypedAttrs()

    data class BestOnTv(
        override val name: String? = null
    ) : RecommendationTypedAttrs()

    data class PushVod(
        override val name: String? = null,
        val pushVodId: Int? = null
    ) : RecommendationTypedAttrs()

    data class IpVod(
        override val name: String? = null,
        val monetizationLabel: MonetizationLabel? = null,
        val vodType: VodType? = null
    ) : RecommendationTypedAttrs()

    /**
     * Each variant overrides this with a constructor parameter that defaults to null, so a variant
     * built without arguments has no name.
     */
    abstract val name: String?
}
