/*
 * Models what a recommendation refers to as a closed set of variants. Each variant carries a
 * nullable feed plus nullable string references to its target, so a `when` over this class can
 * cover every case without an else branch.
 */
package com.zenrorio.showcase.recommendations

sealed class RecommendationRelation {

    data class Channel(
        val feed: String?,
        val channel: String?
    ) : RecommendationRelation()

    data class BroadcastProgram(
        val feed: String?,
        val program: String?,
        val channel: String?
    ) : RecommendationRelation()

    data class BestOnTv(
        val feed: String?,
        val program: String?,
        val channel: String?
    ) : RecommendationRelation()

    /**
     * Application carries only the feed and no target reference.
     */
    data class Application(
        val feed: String?
    ) : RecommendationRelation()

    data class Promotion(
        val feed: String?,
        val promotion: String?
    ) : RecommendationRelation()

    data class PushVod(
        val feed: String?,
        val show: String?
    ) : RecommendationRelation()

    /**
     * This nested IpVod is separate from the top-level IpVod interface in this package, so it
     * needs the qualified name.
     */
    data class IpVod(
        val feed: String?,
        val vodMetadata: String?
    ) : RecommendationRelation()
}
