/*
 * Holds where and how a stream plays: its URLs, the resume position, optional start and end times,
 * and the trailer and serial flags. The parcel layout is a fixed sequence of primitives. Each
 * nullable time is preceded by a presence int, and each boolean is stored as an int.
 */
package com.zenrorio.feature.player.configuration

import android.os.Parcel
import android.os.Parcelable

data class PlayerStreamConfiguration(
    val streamUrl: String,
    val adUrl: String? = null,
    var position: Long,
    val startTime: Long? = null,
    val endTime: Long? = null,
    val isTrailer: Boolean,
    val isSerial: Boolean = false
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PlayerStreamConfiguration> {
        /**
         * Reads must follow writeToParcel field for field. A null startTime is written as a lone
         * 0, so the reader sees 0 and skips readLong. A startTime of 5000 is written as 1 and then
         * 5000.
         */
        override fun createFromParcel(parcel: Parcel): PlayerStreamConfiguration {
            return PlayerStreamConfiguration(
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PlayerStreamConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(streamUrl)
        parcel.writeString(adUrl)
        parcel.writeLong(position)
        // Nullable values are preceded by a presence flag
        startTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        endTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        parcel.writeInt(if (isTrailer) 1 else 0)
        parcel.writeInt(if(isSerial) 1 else 0)
    }
}
