/*
 * Declares the statistic state that StatisticHelper reads on each reporting tick: stream source
 * and quality, EPG flags, device, connectivity and accumulated request errors.
 */
package com.zenrorio.feature.statistic

import com.zenrorio.feature.statistic.pages.operationstate.StatisticGroupOperationState
import com.zenrorio.proto.BuildState
import com.zenrorio.proto.EpgState
import com.zenrorio.proto.NetworkType
import com.zenrorio.proto.PersonalOfficeAvailability
import com.zenrorio.proto.PlaylistState
import com.zenrorio.proto.SegmentState
import com.zenrorio.proto.SourceState

interface StatisticRepository {
    /**
     * Read-only through this interface; the MDS report sends status.value.
     */
    val status: BuildState

    var source: SourceState

    var sourceId: String?

    var playlist: PlaylistState?

    var segment: SegmentState?

    var selectedBitrate: Int?

    var realBitrate: Int?

    var instantBitrate: Int?

    val device: Int

    var lk: PersonalOfficeAvailability

    var epgScheduleStat: Boolean

    var epgCurrentFollowingStat: Boolean

    val epgStatistics: EpgState

    fun clearStatisticsPref()

    fun clearPlayerStatistics()

    /**
     * Sent in full as one batch request on every gRPC tick.
     */
    val requestErrors: List<StatisticGroupOperationState.RequestError>

    val connectionState: NetworkType


}
