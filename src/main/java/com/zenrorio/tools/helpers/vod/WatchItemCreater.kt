/*
 * Builds Watch objects, each wrapping a player configuration made of stream, UI and statistic
 * parts. createFilmWatchItem reads the title, poster, age rating and smoking flag from a Show.
 * createWatchItem takes these as separate values and passes isSerial together with a serial and a
 * film UI configuration from the private helpers to the then extension. Both builders turn a null
 * start second into 0, a null content id into an empty string, and missing text into empty
 * strings.
 */
package com.zenrorio.tools.helpers.vod

import com.zenrorio.contentcard.model.Show
import com.zenrorio.feature.moreinfo.pages.vod.model.Watch
import com.zenrorio.feature.player.configuration.PlayerConfigurationImpl
import com.zenrorio.feature.player.configuration.PlayerStatisticConfiguration
import com.zenrorio.feature.player.configuration.PlayerStreamConfiguration
import com.zenrorio.feature.player.configuration.PlayerUiConfiguration
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.kotlinutil.model.AppException

object WatchItemCreater {

    /**
     * Only this builder hands error to the UI configuration, and secondName is always null here. A
     * null show gives an empty name and poster and false for smoking. isSerial is not passed to
     * the stream configuration.
     */
    fun createFilmWatchItem(
        isTrailer: Boolean = false,
        streamUrl: String,
        adUrl: String? = null,
        startWatchSecond: Int? = null,
        contentId: String? = null,
        mdsId: String?,
        show: Show?,
        error: AppException? = null
    ): Watch {
        // The start position is widened from Int seconds to Long: 95 becomes 95L, and null becomes
        // 0L. The two zeros after it are fixed values.
        return Watch(
            PlayerConfigurationImpl(
                PlayerStreamConfiguration(
                    streamUrl,
                    adUrl,
                    startWatchSecond?.toLong() ?: 0L,
                    0L,
                    0L,
                    isTrailer
                ),
                PlayerUiConfiguration(
                    show?.name ?: "",
                    secondName = null,
                    posterUrl = show?.posterUrl ?: "",
                    ageRating = show?.ageRating,
                    isSmoking = show?.isSmoking ?: false,
                    error = error
                ), statisticConfiguration = PlayerStatisticConfiguration(
                    contentId = contentId ?: "",
                    metadataId = mdsId
                )
            )
        )
    }

    /**
     * Used when the title data comes as separate values rather than a Show; no error is passed to
     * the UI configuration here.
     */
    fun createWatchItem(
        isTrailer: Boolean = false,
        streamUrl: String,
        adUrl: String? = null,
        startWatchSecond: Int? = null,
        contentId: String? = null,
        mdsId: String?,
        name: String?,
        posterUrl: String?,
        ageRating: Int?,
        isSmoking: Boolean?,
        isSerial: Boolean = false,
        episodeName: String? = null
    ): Watch {
        // Both UI configurations are built first, because they are ordinary arguments to then,
        // which is called on isSerial. isSerial also goes to the stream configuration as its last
        // argument.
        return Watch(
            PlayerConfigurationImpl(
                PlayerStreamConfiguration(
                    streamUrl,
                    adUrl,
                    // startWatchSecond represent the time in timeline, which player track
                    startWatchSecond?.toLong() ?: 0L,
                    0L,
                    0L,
                    isTrailer,
                    isSerial
                ),
                isSerial.then(
                    getSerialPlayerUiConfiguration(
                        name,
                        episodeName,
                        posterUrl,
                        ageRating,
                        isSmoking
                    ),
                    getFilmPlayerUiConfiguration(
                        name,
                        posterUrl,
                        ageRating,
                        isSmoking
                    )
                ),
                statisticConfiguration = PlayerStatisticConfiguration(
                    contentId = contentId ?: "",
                    metadataId = mdsId
                )
            )
        )
    }

    /**
     * Film titles have no second line, so secondName is null and only the main name is shown.
     */
    private fun getFilmPlayerUiConfiguration(
        name: String?,
        posterUrl: String?,
        ageRating: Int?,
        isSmoking: Boolean?
    ): PlayerUiConfiguration {
        return PlayerUiConfiguration(
            name ?: "",
            secondName = null,
            posterUrl = posterUrl ?: "",
            ageRating = ageRating,
            isSmoking = isSmoking ?: false
        )
    }

    /**
     * Puts episodeName in secondName; a null episodeName stays null instead of becoming an empty
     * string.
     */
    private fun getSerialPlayerUiConfiguration(
        name: String?,
        episodeName: String?,
        posterUrl: String?,
        ageRating: Int?,
        isSmoking: Boolean?
    ): PlayerUiConfiguration {
        return PlayerUiConfiguration(
            name ?: "",
            secondName = episodeName,
            posterUrl = posterUrl ?: "",
            ageRating = ageRating,
            isSmoking = isSmoking ?: false
        )
    }

}
