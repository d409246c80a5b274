/*
 * Holds a program name and channel name pair that Android can carry in a Parcel; writeToParcel and
 * createFromParcel must keep the same field order.
 */
package com.zenrorio.search.model

import android.os.Parcel
import android.os.Parcelable

public data class ProgramGroupHeader(
    val programName: String,
    val channelName: String
) : Parcelable {
    public override fun describeContents(): Int {
        return 0
    }

    public override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(programName)
        parcel.writeString(channelName)
    }

    public companion object CREATOR : Parcelable.Creator<ProgramGroupHeader> {
        /**
         * Reads programName, then channelName, matching the write order. A null string in the
         * parcel throws at !! instead of building a header.
         */
        public override fun createFromParcel(parcel: Parcel): ProgramGroupHeader {
            return ProgramGroupHeader(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        public override fun newArray(size: Int): Array<ProgramGroupHeader?> {
            return arrayOfNulls(size)
        }
    }
}
