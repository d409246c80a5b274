/*
 * Returns the more-info screen's outcome: whether to open the player and an optional favorite
 * change. The favorite is nested inline in the same Parcel rather than as a separate Parcelable
 * entry.
 */
package com.zenrorio.feature.moreinfo.model

import android.os.Parcel
import android.os.Parcelable

data class MoreInfoResult(
    val openPlayer: Boolean,
    val favorite: FavoriteResult?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (openPlayer) 1 else 0)
        // A 0/1 presence flag comes before the favorite, so readers know whether its fields
        // follow; openPlayer true with no favorite writes 1 then 0.
        if (favorite == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            favorite.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MoreInfoResult> = object : Parcelable.Creator<MoreInfoResult> {
            override fun createFromParcel(parcel: Parcel): MoreInfoResult {
                // Reads openPlayer, then the presence flag, then delegates to FavoriteResult's
                // creator only when the flag is nonzero, matching the write order.
                return MoreInfoResult(
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else FavoriteResult.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<MoreInfoResult?> {
                return arrayOfNulls(size)
            }
        }
    }

}
