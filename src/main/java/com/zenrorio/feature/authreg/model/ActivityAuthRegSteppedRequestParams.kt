/*
 * Holds the Parcelable variants of one request parameter: empty, a TV channel, a channel with an
 * EPG event, a VOD metadata string, or a player configuration. Each subtype writes its own fields
 * in writeToParcel and supplies a CREATOR that reads the same fields back in the same order.
 * Because of this, changing what a subtype writes means changing its CREATOR in step, or later
 * reads in the parcel will land on the wrong bytes.
 */
package com.zenrorio.feature.authreg.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.tv.model.Channel

sealed class ActivityAuthRegSteppedRequestParams : Parcelable {

    /**
     * A singleton whose parcel form is a single int 1. Reading consumes that int and discards it,
     * then returns the same instance, which keeps the parcel position aligned for whatever
     * follows.
     */
    object Empty : ActivityAuthRegSteppedRequestParams() {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Empty> {
            override fun createFromParcel(parcel: Parcel): Empty {
                parcel.readInt()
                return Empty
            }

            override fun newArray(size: Int): Array<out Empty?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * No file descriptors are carried, so 0 is returned; every subtype does the same.
         */
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)
    }

    data class TvChannelParams(val channel: Channel) : ActivityAuthRegSteppedRequestParams() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Written as a Parcelable with its class name. The cast on read throws if the stored value is null or not
            // a Channel.
            parcel.writeParcelable(channel, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<TvChannelParams> {
                override fun createFromParcel(parcel: Parcel) =
                    TvChannelParams(channel = parcel.readParcelable<Channel>(Channel::class.java.classLoader) as Channel)

                override fun newArray(size: Int) = arrayOfNulls<TvChannelParams>(size)
            }
        }
    }

    data class TvProgrammParams(
        val channel: Channel,
        val epgEvent: PlayerEpgEvent
    ) : ActivityAuthRegSteppedRequestParams() {
        override fun describeContents(): Int = 0

        /**
         * The channel is written with its class name, while the EPG event's fields are written
         * inline without one. The reader must therefore take the channel first and then call
         * PlayerEpgEvent.CREATOR directly.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(channel, flags)
            epgEvent.writeToParcel(parcel, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<TvProgrammParams> {
                // Reads the fields back in the same order as writeToParcel: the channel first,
                // then the inline event.
                override fun createFromParcel(parcel: Parcel) =
                    TvProgrammParams(
                        channel = parcel.readParcelable<Channel>(Channel::class.java.classLoader) as Channel,
                        epgEvent = PlayerEpgEvent.CREATOR.createFromParcel(parcel)
                    )

                override fun newArray(size: Int) = arrayOfNulls<TvProgrammParams>(size)
            }
        }
    }

    data class VodParams(val vodMetadata: String) : ActivityAuthRegSteppedRequestParams() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The string is written on its own without a type marker, so reading it back is just
            // readString.
            parcel.writeString(vodMetadata)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<VodParams> {
                // The !! throws if the parcel holds a null string at this position.
                override fun createFromParcel(parcel: Parcel) =
                    VodParams(vodMetadata = parcel.readString()!!)

                override fun newArray(size: Int) = arrayOfNulls<VodParams>(size)
            }
        }
    }

    data class PlayerConfig(val playerConfiguration: PlayerConfiguration) :
        ActivityAuthRegSteppedRequestParams() {
        override fun describeContents(): Int = 0

        /**
         * Written with its class name, so the reader can use readParcelable.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(playerConfiguration, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<PlayerConfig> {
                // The Channel reader in this file casts the result, but this one relies on
                // inference from the constructor parameter type. Here !! throws if null was
                // stored.
                override fun createFromParcel(parcel: Parcel) =
                    PlayerConfig(
                        playerConfiguration = parcel.readParcelable(PlayerConfig::class.java.classLoader)!!
                    )

                override fun newArray(size: Int) = arrayOfNulls<PlayerConfig>(size)
            }
        }
    }
}
