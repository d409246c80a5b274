/*
 * One monitoring sample: four required states plus optional fields that default to null and are
 * left out of its gRPC map.
 */
package com.zenrorio.proto

data class MonitoringStatItem(
    val epg: EpgState,
    val source: SourceState,
    val sourceId: String? = null,
    val playlist: PlaylistState? = null,
    val segment: SegmentState? = null,
    val selectedBitrate: Int? = null,
    val realBitrate: Int? = null,
    val instantBitrate: Int? = null,
    val connection: NetworkType,
    val status: BuildState,
)
