/*
 * Lists the outcomes the stepped auth and registration flow can hand back: plain success, failure,
 * success that opens a TV channel or programme, success that opens a VOD item, or a player
 * configuration. Each subtype writes its own Parcelable fields, and its CREATOR reads them back in
 * the same order. Success and Failed are singletons with a placeholder int. The others carry their
 * payload. Android writes the concrete class name when the outer type is parcelled, so the
 * matching CREATOR is found by that name.
 */
package com.zenrorio.feature.authreg.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.model.PlayerEpgEvent

sealed class ActivityAuthRegSteppedResultParams : Parcelable {

    object Success : ActivityAuthRegSteppedResultParams() {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, type: Int) {
            // The int is a placeholder so the parcel holds a value for this singleton, and
            // createFromParcel must consume exactly one int.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Success> = object : Parcelable.Creator<Success> {
            override fun createFromParcel(source: Parcel): Success {
                // The int is read and discarded to keep the parcel position in step, and the
                // shared singleton is returned instead of a new instance.
                source.readInt()
                return Success
            }
            override fun newArray(size: Int): Array<Success?> = arrayOfNulls(size)
        }
    }

    object Failed : ActivityAuthRegSteppedResultParams() {

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, type: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Failed> = object : Parcelable.Creator<Failed> {
            override fun createFromParcel(source: Parcel): Failed {
                // Failed works like Success: one int is consumed and the singleton comes back.
                source.readInt()
                return Failed
            }
            override fun newArray(size: Int): Array<Failed?> = arrayOfNulls(size)
        }
    }

    sealed class SuccessOpenTv : ActivityAuthRegSteppedResultParams() {

        data class Channel(
            val channel: com.zenrorio.tv.model.Channel
        ) : SuccessOpenTv() {

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // writeParcelable also records the channel's class name, so the reader needs a
                // class loader that can load Channel.
                parcel.writeParcelable(channel, flags)
            }

            /**
             * A companion object named CREATOR compiles to the static CREATOR field that Android
             * looks up.
             */
            companion object CREATOR : Parcelable.Creator<Channel> {
                override fun createFromParcel(parcel: Parcel) =
                    Channel(channel = parcel.readParcelable<com.zenrorio.tv.model.Channel>(com.zenrorio.tv.model.Channel::class.java.classLoader) as com.zenrorio.tv.model.Channel
                    )

                override fun newArray(size: Int) = arrayOfNulls<Channel>(size)
            }
        }

        data class Program(
            val channel: com.zenrorio.tv.model.Channel,
            val program: PlayerEpgEvent
        ) : SuccessOpenTv() {

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(channel, flags)
                // The programme is written inline with no class name, so the reader calls
                // PlayerEpgEvent.CREATOR directly, after the channel.
                program.writeToParcel(parcel, flags)
            }

            companion object CREATOR : Parcelable.Creator<Program> {
                override fun createFromParcel(parcel: Parcel) =
                    Program(channel = parcel.readParcelable<com.zenrorio.tv.model.Channel>(com.zenrorio.tv.model.Channel::class.java.classLoader) as com.zenrorio.tv.model.Channel,
                        program = PlayerEpgEvent.CREATOR.createFromParcel(parcel)
                    )

                override fun newArray(size: Int) = arrayOfNulls<Program>(size)
            }
        }
    }

    class SuccessOpenVod(
        val metadataId: String
    ) : ActivityAuthRegSteppedResultParams() {

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // metadataId is a non-null String, so the !! on read holds for parcels this writer
            // makes.
            parcel.writeString(metadataId)
        }

        companion object CREATOR : Parcelable.Creator<SuccessOpenVod> {
            override fun createFromParcel(parcel: Parcel) = SuccessOpenVod(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<SuccessOpenVod>(size)
        }
    }

    class PlayerConfig(
        val playerConfiguration: PlayerConfiguration
    ) : ActivityAuthRegSteppedResultParams() {

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(playerConfiguration, flags)
        }

        companion object CREATOR : Parcelable.Creator<PlayerConfig> {
            override fun createFromParcel(parcel: Parcel): PlayerConfig = PlayerConfig(parcel.readParcelable(PlayerConfig::class.java.classLoader)!!)
            override fun newArray(size: Int) = arrayOfNulls<PlayerConfig>(size)
        }
    }

}
