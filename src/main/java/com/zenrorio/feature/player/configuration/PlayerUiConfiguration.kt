/*
 * Holds the titles, poster, age rating, smoking flag and optional error that the player shows. It
 * parcels them in a fixed field order that its CREATOR reads back.
 */
package com.zenrorio.feature.player.configuration

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.kotlinutil.model.AppException

data class PlayerUiConfiguration(
    val name: String,
    val secondName: String? = null,
    val posterUrl: String,
    val ageRating: Int?,
    val isSmoking: Boolean,
    val error: AppException? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(secondName)
        parcel.writeString(posterUrl)
        // Presence flag, then the value
        ageRating?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeInt(if (isSmoking) 1 else 0)
        // The error travels by Java serialization; a null error is written as null and read back
        // as null.
        parcel.writeSerializable(error)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks up a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PlayerUiConfiguration> = object : Parcelable.Creator<PlayerUiConfiguration> {
            // name and posterUrl are asserted non-null, so a parcel holding null in either slot
            // throws NullPointerException here. ageRating uses the same presence-flag scheme as
            // the writer.
            override fun createFromParcel(parcel: Parcel) = PlayerUiConfiguration(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                parcel.readInt() != 0,
                parcel.readSerializable() as AppException?
            )

            override fun newArray(size: Int) = arrayOfNulls<PlayerUiConfiguration?>(size)
        }
    }

}
