/*
 * Carries a rating (source, current value, optional vote count) as a Parcelable so it can go into
 * a Bundle. writeToParcel and CREATOR must keep the same field order: two strings, an int flag,
 * then the vote count only when the flag is 1.
 */
package com.zenrorio.feature.moreinfo.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.serials.contentcard.model.Rating

data class RatingParcel(
    override val source: String,
    override val current: String,
    override val votes: Int? = null
) : Rating, Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(source)
        out.writeString(current)
        // A leading flag tells whether votes follow
        if (votes == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(votes)
        }
    }

    companion object CREATOR : Parcelable.Creator<RatingParcel> {
        /**
         * Reads the fields in write order; for example, a parcel holding "a", "7.9", 1, 1200 gives
         * votes 1200, while "a", "7.9", 0 gives votes null.
         */
        override fun createFromParcel(parcel: Parcel): RatingParcel = RatingParcel(
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else parcel.readInt()
        )

        override fun newArray(size: Int): Array<RatingParcel?> = arrayOfNulls(size)
    }
}
