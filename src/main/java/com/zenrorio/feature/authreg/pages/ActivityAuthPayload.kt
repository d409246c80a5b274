/*
 * Holds one flag for the auth screen and writes it to a Parcel by hand as a single int, which the
 * CREATOR companion reads back.
 */
package com.zenrorio.feature.authreg.pages

import android.os.Parcel
import android.os.Parcelable

data class ActivityAuthPayload(
    val isLoginPassPageFirst: Boolean = false,
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag is written as 1 or 0, and the read side treats any nonzero int as true.
        dest.writeInt(if (isLoginPassPageFirst) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ActivityAuthPayload> {
            override fun createFromParcel(parcel: Parcel): ActivityAuthPayload {
                return ActivityAuthPayload(isLoginPassPageFirst = parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<ActivityAuthPayload?> {
                return(arrayOfNulls(size))
            }
        }
    }
}
