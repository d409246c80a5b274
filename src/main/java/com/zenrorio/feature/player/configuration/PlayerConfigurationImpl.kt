/*
 * Combines a stream, a UI and a statistic configuration into one PlayerConfiguration, and each
 * property forwards to the nested object that holds it. Setting position writes through to the
 * stream configuration, so every holder of that same stream object sees the change. Parceling
 * writes the three nested objects one after another into one parcel and reads them back in the
 * same sequence. Each nested object consumes exactly its own fields.
 */
package com.zenrorio.feature.player.configuration

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.watch.mapper.DurationLongToCantinueTimeStringImpl

data class PlayerConfigurationImpl(
    val streamConfiguration: PlayerStreamConfiguration,
    val playerUiConfiguration: PlayerUiConfiguration,
    val statisticConfiguration: PlayerStatisticConfiguration

) : PlayerConfiguration {
    override val isSerial: Boolean
        get() = streamConfiguration.isSerial
    override val error: AppException?
        get() = playerUiConfiguration.error
    override val streamUrl: String
        get() = streamConfiguration.streamUrl
    /**
     * The value lives in the stream configuration, not here. A data-class copy of this object
     * shares the same stream object, so setting position on either copy changes both.
     */
    override var position: Long
        get() = streamConfiguration.position
        set(value) {
            streamConfiguration.position = value
        }
    override val adUrl: String?
        get() = streamConfiguration.adUrl
    override val startTime: Long?
        get() = streamConfiguration.startTime
    override val isTrailer: Boolean
        get() = streamConfiguration.isTrailer
    override val contentId: String
        get() = statisticConfiguration.contentId
    override val metadataId: String?
        get() = statisticConfiguration.metadataId
    override val endTime: Long?
        get() = streamConfiguration.endTime
    override val name: String
        get() = playerUiConfiguration.name
    override val secondName: String?
        get() = playerUiConfiguration.secondName
    override val posterUrl: String
        get() = playerUiConfiguration.posterUrl
    override val ageRating: Int?
        get() = playerUiConfiguration.ageRating
    override val isSmoking: Boolean
        get() = playerUiConfiguration.isSmoking
    /**
     * Recomputed on every read from the current position through a new mapper instance, so it
     * follows any later change to position.
     */
    override val progressString: String
        get() = DurationLongToCantinueTimeStringImpl().map(position)

    companion object CREATOR : Parcelable.Creator<PlayerConfigurationImpl> {
        override fun createFromParcel(parcel: Parcel): PlayerConfigurationImpl {
            // Each nested creator starts reading where the previous one stopped. Swapping two of
            // these lines would hand one object's bytes to another and corrupt the result or fail
            // the read.
            return PlayerConfigurationImpl(
                PlayerStreamConfiguration.CREATOR.createFromParcel(parcel),
                PlayerUiConfiguration.CREATOR.createFromParcel(parcel),
                PlayerStatisticConfiguration.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<PlayerConfigurationImpl?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // Nested configurations are written in the same order createFromParcel reads them
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        streamConfiguration.writeToParcel(parcel, flags)
        playerUiConfiguration.writeToParcel(parcel, flags)
        statisticConfiguration.writeToParcel(parcel, flags)
    }
}
