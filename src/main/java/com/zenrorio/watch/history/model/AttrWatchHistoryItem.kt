/*
 * Holds one watch-history entry as a kotlinx.serialization data class, mapping kebab-case keys
 * such as "start-watch-second" onto properties and handing the video type, monetization label and
 * watch status to their own serializers.
 */
package com.zenrorio.watch.history.model

import com.zenrorio.monetization.MonetizationLabelSerializer
import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import com.zenrorio.vod.serializer.VodTypeSerializer
import com.zenrorio.watch.model.WatchStatusSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only vodType, name, year, startWatchSecond and lastWatchDatetime lack defaults, so decoding
 * fails if any of them is absent. The nullable fields default to null and may be missing from the
 * input. With a default Json configuration, fields still at those defaults are left out when
 * encoding. The name and year keys keep their property names.
 */
@Serializable
data class AttrWatchHistoryItem(
    @SerialName("vod-type")
    @Serializable(with = VodTypeSerializer::class)
    val vodType: VodType,
    val name: String,
    @SerialName("poster-url")
    val posterUrl: String? = null,
    @SerialName("vertical-poster-url")
    val verticalPosterUrl: String? = null,
    @SerialName("serial-poster-url")
    val serialPosterUrl: String? = null,
    @SerialName("serial-vertical-poster-url")
    val serialVerticalPosterUrl: String? = null,
    @SerialName("monetization-label")
    @Serializable(with = MonetizationLabelSerializer::class)
    val monetizationLabel: MonetizationLabel? = null,
    val year: Int,
    @SerialName("end-year")
    val endYear: Int? = null,
    @SerialName("season-number")
    val seasonNumber: Int? = null,
    @SerialName("episode-number")
    val episodeNumber: Int? = null,
    @SerialName("episode-part")
    val episodePart: String? = null,
    @SerialName("episode-sub-name")
    val episodeSubName: String? = null,
    @SerialName("duration")
    val duration: String? = null,
    @SerialName("start-watch-second")
    val startWatchSecond: Int,
    @SerialName("last-watch-datetime")
    val lastWatchDatetime: String,
    @SerialName("watch-status")
    @Serializable(with = WatchStatusSerializer::class)
    val watchStatus: WatchStatus? = null,
)
