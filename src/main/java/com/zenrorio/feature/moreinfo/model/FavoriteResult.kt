/*
 * Carries the outcome of a favorite toggle for one metadata id, written to a Parcel by hand.
 * Fields must be read back in the order they were written.
 */
package com.zenrorio.feature.moreinfo.model

import android.os.Parcel
import android.os.Parcelable

data class FavoriteResult(
    val metadataId: String,
    val isFavorite: Boolean
) : Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(metadataId)
        // Parcel has no boolean writer here, so true becomes 1 and false becomes 0.
        out.writeInt(if (isFavorite) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FavoriteResult> = object : Parcelable.Creator<FavoriteResult> {
            override fun createFromParcel(parcel: Parcel): FavoriteResult {
                // Reads the id first, then treats any nonzero int as true; a null id string
                // throws.
                return FavoriteResult(parcel.readString()!!, parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<FavoriteResult?> {
                return arrayOfNulls(size)
            }
        }
    }

}
