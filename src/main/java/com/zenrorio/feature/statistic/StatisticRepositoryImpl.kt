/*
 * Persists player and EPG statistics state in a dedicated shared-preferences file through
 * SharedPrefProvider, and exposes device, build and network details alongside it for statistic
 * reports. Each stored property reads and writes its own StatisticsKeys name, and EMPTY_VALUE (-1)
 * stands for an absent integer so that nullable values survive int-only storage. epgStatistics
 * combines the two flags written through epgCurrentFollowingStat and epgScheduleStat.
 * clearPlayerStatistics resets only the player-related keys, while clearStatisticsPref wipes the
 * whole file. Request errors are not persisted: storeError collects them in memory in a
 * synchronized list.
 */
package com.zenrorio.feature.statistic

import com.zenrorio.feature.statistic.model.StatisticsKeys
import com.zenrorio.feature.statistic.pages.operationstate.StatisticGroupOperationState
import com.zenrorio.feature.statistic.preferences.SharedPrefProvider
import com.zenrorio.feature.statistic.preferences.StatisticsSharedPrefProvider
import com.zenrorio.proto.BuildState
import com.zenrorio.proto.EpgState
import com.zenrorio.proto.NetworkType
import com.zenrorio.proto.PersonalOfficeAvailability
import com.zenrorio.proto.PlaylistState
import com.zenrorio.proto.SegmentState
import com.zenrorio.proto.SourceState
import com.zenrorio.proto.toPlaylistState
import com.zenrorio.proto.toSegmentState
import com.zenrorio.proto.toSourceState
import com.zenrorio.proto.util.logd
import com.zenrorio.tools.helpers.constant.ConnectionState
import com.zenrorio.tools.helpers.util.NetworkUtil
import com.zenrorio.util.statistic.StatisticRequestErrorRepository
import tv.garritra.providence.event_server.EventServerOuterClass
import java.util.Collections

internal class StatisticRepositoryImpl(
        private val sharedPrefProvider: SharedPrefProvider,
): StatisticRepository,
        StatisticsSharedPrefProvider,
        StatisticRequestErrorRepository {

    /**
     * Held only in memory with a backing field, so each new instance starts at NOT_AVAILABLE and
     * the value is never written to preferences.
     */
    override var lk: PersonalOfficeAvailability = PersonalOfficeAvailability.NOT_AVAILABLE

    override val device: Int
        get() = EventServerOuterClass.DeviceTypeCode.DT_ANDROID_TV.number

    override var epgCurrentFollowingStat: Boolean
        get() = sharedPrefProvider.getBoolean(StatisticsKeys.EPG_CURRENT_FOLLOWING_STAT.name, false, PREF_NAME)
        set(value) {
            sharedPrefProvider.saveBoolean(StatisticsKeys.EPG_CURRENT_FOLLOWING_STAT.name, value, PREF_NAME)
        }

    override var epgScheduleStat: Boolean
        get() = sharedPrefProvider.getBoolean(StatisticsKeys.EPG_SCHEDULE_STAT.name, false, PREF_NAME)
        set(value) {
            sharedPrefProvider.saveBoolean(StatisticsKeys.EPG_SCHEDULE_STAT.name, value, PREF_NAME)
        }

    /**
     * If toSourceState returns null for the stored or default int, the getter falls back to
     * APPLICATION instead of exposing null.
     */
    override var source: SourceState
        get() = sharedPrefProvider.getInt(
                        StatisticsKeys.SOURCE.name,
                        7,
                        PREF_NAME
                ).toSourceState() ?: SourceState.APPLICATION

        set(value) {
            sharedPrefProvider.saveInt(StatisticsKeys.SOURCE.name, value.value, PREF_NAME)
        }

    /**
     * Null is written as EMPTY_VALUE, and the getter passes the raw int, EMPTY_VALUE included, to
     * toPlaylistState to rebuild the value.
     */
    override var playlist: PlaylistState?
        get() = sharedPrefProvider.getInt(StatisticsKeys.PLAYLIST.name, EMPTY_VALUE, PREF_NAME).toPlaylistState()
        set(value) {
            sharedPrefProvider.saveInt(StatisticsKeys.PLAYLIST.name, value?.code ?: EMPTY_VALUE, PREF_NAME)
        }

    /**
     * Uses the same encoding as playlist, through the segment code and toSegmentState.
     */
    override var segment: SegmentState?
        get() = sharedPrefProvider.getInt(StatisticsKeys.SEGMENT.name, EMPTY_VALUE, PREF_NAME).toSegmentState()
        set(value) {
            sharedPrefProvider.saveInt(StatisticsKeys.SEGMENT.name, value?.code ?: EMPTY_VALUE, PREF_NAME)
        }

    /**
     * Null is both the read default and a value that can be passed straight to saveString.
     */
    override var sourceId: String?
        get() = sharedPrefProvider.getString(StatisticsKeys.SOURCE_ID.name, null, PREF_NAME)
        set(value) {
            sharedPrefProvider.saveString(StatisticsKeys.SOURCE_ID.name, value, PREF_NAME)
        }

    override var selectedBitrate: Int?
        get() {
            // Saving null writes -1, and reading -1 returns null, so a real bitrate of -1 cannot
            // be told apart from no value.
            val bitrate = sharedPrefProvider.getInt(StatisticsKeys.SELECTED_BITRATE.name, EMPTY_VALUE, PREF_NAME)
            return if (EMPTY_VALUE == bitrate) null else bitrate
        }
        set(value) {
            sharedPrefProvider.saveInt(StatisticsKeys.SELECTED_BITRATE.name, value ?: EMPTY_VALUE, PREF_NAME)
        }

    override var realBitrate: Int?
        get() {
            // Uses the same -1 sentinel round trip as selectedBitrate.
            val bitrate = sharedPrefProvider.getInt(StatisticsKeys.REAL_BITRATE.name, EMPTY_VALUE, PREF_NAME)
            return if (EMPTY_VALUE == bitrate) null else bitrate
        }
        set(value) {
            sharedPrefProvider.saveInt(StatisticsKeys.REAL_BITRATE.name, value ?: EMPTY_VALUE, PREF_NAME)
        }


    override var instantBitrate: Int?
        get() {
            // Uses the same -1 sentinel round trip as selectedBitrate.
            val bitrate = sharedPrefProvider.getInt(StatisticsKeys.INSTANT_BITRATE.name, EMPTY_VALUE, PREF_NAME)
            return if (EMPTY_VALUE == bitrate) null else bitrate
        }
        set(value) {
            sharedPrefProvider.saveInt(StatisticsKeys.INSTANT_BITRATE.name, value ?: EMPTY_VALUE, PREF_NAME)
        }

    override val status: BuildState
        get() = BuildState.DEBUG

    // Resolved once, when the repository is created
    override val connectionState: NetworkType = when(NetworkUtil.getConnectionTypedState()) {
        // Wi-Fi and Ethernet map directly, and every other ConnectionState reports UNKNOWN.
        ConnectionState.ONLINE_WIFI -> NetworkType.WI_FI
        ConnectionState.ONLINE_ETHERNET -> NetworkType.ETHERNET
        else -> NetworkType.UNKNOWN
    }


    override val epgStatistics: EpgState
        get() {
            // Reads the same keys that the EPG flag properties write, defaulting to false. For
            // example, current true and schedule false gives HAS_CURRENT_FOLLOWING_ONLY.
            val hasCurrent = sharedPrefProvider.getBoolean(StatisticsKeys.EPG_CURRENT_FOLLOWING_STAT.name, false, PREF_NAME)
            val hasSchedule = sharedPrefProvider.getBoolean(StatisticsKeys.EPG_SCHEDULE_STAT.name, false, PREF_NAME)
            return when {
                hasCurrent && hasSchedule -> EpgState.HAS_ALL_EPG
                hasCurrent -> EpgState.HAS_CURRENT_FOLLOWING_ONLY
                hasSchedule -> EpgState.HAS_SCHEDULE_ONLY
                else -> EpgState.NO_EPG
            }
        }


    /**
     * Single add calls from storeError are synchronized, but iterating the list still needs a
     * synchronized block on it, as Collections.synchronizedList requires.
     */
    override val requestErrors: MutableList<StatisticGroupOperationState.RequestError> =
            Collections.synchronizedList(mutableListOf())

    override fun clearStatisticsPref() {
        logd("clearStatisticsPref", TAG)
        // Removes every key in Statistics_Prefs, including the EPG flags that
        // clearPlayerStatistics keeps.
        sharedPrefProvider.clearSharedPref(PREF_NAME)
    }

    override fun clearPlayerStatistics() {
        logd("clearStatisticsPref", TAG)
        // The EPG flags are left untouched. The bitrates are set to EMPTY_VALUE, which their
        // setters store as -1, so their getters then return null, the same result as assigning
        // null.
        source = SourceState.APPLICATION
        sourceId = null
        playlist = null
        segment = null
        selectedBitrate = EMPTY_VALUE
        realBitrate = EMPTY_VALUE
        instantBitrate = EMPTY_VALUE
    }

    override fun storeError(code: Int, substringBefore: String) {
        // The message is passed first and the code second, the reverse of this method's parameter
        // order.
        requestErrors.add(StatisticGroupOperationState.RequestError(substringBefore, code))
    }

    companion object {
        /**
         * Marks an absent int in preference storage, so a stored -1 reads back as null wherever
         * this sentinel is checked.
         */
        const val EMPTY_VALUE = -1
        private const val PREF_NAME = "Statistics_Prefs"
        val TAG: String = StatisticRepositoryImpl::class.java.simpleName
    }
}
