/*
 * Declares the closed set of VOD player statistic events as a sealed hierarchy, so a when over
 * them can be checked for exhaustiveness. Unlike the pin and search groups, it does not implement
 * RawStatisticEvent; events carry only their own payloads, such as error details or a play flag.
 */
package com.zenrorio.feature.statistic.pages.player

import com.zenrorio.proto.ErrorType

sealed class PlayerVodStatistic {

    object StartWatch : PlayerVodStatistic()

    object ContentWatched : PlayerVodStatistic()

    /**
     * One class carries a START, UPDATE or CLEAR type instead of three objects; it is not a data
     * class, so instances compare by identity.
     */
    class VodWatchingCount(val type: VodWatchingCountType) : PlayerVodStatistic() {
        enum class VodWatchingCountType {
            START,
            UPDATE,
            CLEAR
        }
    }

    data class Error(val code: Int, val message: String, val errorType: ErrorType) :
        PlayerVodStatistic()

    object ScreenOpened : PlayerVodStatistic()
    object UiManageShowed : PlayerVodStatistic()
    object PincodeBlocked : PlayerVodStatistic()
    object PincodeEntered : PlayerVodStatistic()
    object Rewind : PlayerVodStatistic()
    object RcuBack : PlayerVodStatistic()
    class PausePlaySeekbar(val isPlay: Boolean) : PlayerVodStatistic()
}
