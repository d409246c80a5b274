/*
 * Conversion helpers for the statistic senders. They turn watch statistics and repository state
 * into gRPC-ready values, classify a timestamp as a source state, and map player status codes onto
 * the matching proto enums.
 */
@file:JvmName("StatisticHelperKt")

package com.zenrorio.feature.statistic

import com.google.protobuf.Value
import com.zenrorio.proto.MonitoringStatItem
import com.zenrorio.proto.PlaylistState
import com.zenrorio.proto.SegmentState
import com.zenrorio.proto.SourceState
import com.zenrorio.proto.WatchStatistic
import com.zenrorio.proto.toGrpcMap
import com.zenrorio.videoplayer.common.statistics.PlaylistStatisticsCode
import com.zenrorio.videoplayer.common.statistics.SegmentStatisticsCode

internal fun toGrpcWatchStatisticMap(watchStat: WatchStatistic.WatchStatItem): Map<String, Value> {
	// Numeric fields are stored as Double because a protobuf Value holds numbers only as doubles.
	val watchStatMap = hashMapOf<String, Any>(
		"contentId" to watchStat.contentId,
		"startWatchTime" to watchStat.startWatchTime.toDouble(),
		"duration" to watchStat.duration.toDouble(),
	)
	// titleId is added only when it is non-null and non-empty.
	watchStat.titleId?.takeIf(CharSequence::isNotEmpty)?.also {
		watchStatMap["titleId"] = it
	}
	return watchStatMap.toGrpcMap()
}

internal fun StatisticRepository.toMonitoringStatItem() =
	MonitoringStatItem(epgStatistics, source, sourceId, playlist, segment, selectedBitrate, realBitrate, instantBitrate, connectionState, status)


/**
 * A null receiver falls through both checks to LIVE. A time at or after now gives START_OVER, and
 * a time before now gives CATCH_UP.
 */
fun Long?.toSourceState() =
	when {
		(this ?: Long.MIN_VALUE) >= System.currentTimeMillis() -> SourceState.START_OVER
		(this ?: Long.MAX_VALUE) <= System.currentTimeMillis() -> SourceState.CATCH_UP
		else -> SourceState.LIVE
	}

/**
 * The when has no else branch, so adding a new code causes a compile error until it is mapped
 * here.
 */
fun PlaylistStatisticsCode.toGrpcPlaylistStateEnum() =
	when (this) {
		PlaylistStatisticsCode.SUCCESS -> PlaylistState.PLAYLIST_OK
		PlaylistStatisticsCode.FAILED_TO_PARSE -> PlaylistState.PLAYLIST_NOT_PARSED
		PlaylistStatisticsCode.FAILED_TO_DOWNLOAD_MEDIA_PLAYLIST -> PlaylistState.PLAYLIST_NOT_DOWNLOADED_MEDIA
		PlaylistStatisticsCode.FAILED_TO_DOWNLOAD_MASTER_PLAYLIST -> PlaylistState.PLAYLIST_NOT_DOWNLOADED_MASTER
	}


/**
 * Uses the same exhaustive mapping as above, but for segment codes.
 */
fun SegmentStatisticsCode.toGrpcSegmentStateEnum() =
	when (this) {
		SegmentStatisticsCode.SUCCESS -> SegmentState.SEGMENT_OK
		SegmentStatisticsCode.FAILED_TO_DECRYPT -> SegmentState.SEGMENT_NOT_DECRYPTED
		SegmentStatisticsCode.FAILED_TO_DOWNLOAD -> SegmentState.SEGMENT_NOT_DOWNLOADED
		SegmentStatisticsCode.FAILED_TO_GET_KEY -> SegmentState.SEGMENT_NO_CEK_KEY
	}
