/*
 * Holds the content and metadata identifiers used for statistics, and parcels them as two strings
 * that are written and read in the same order.
 */
package com.zenrorio.feature.player.configuration

import android.os.Parcel
import android.os.Parcelable

data class PlayerStatisticConfiguration(
    val contentId: String = "",
    val metadataId: String?
): Parcelable {
    companion object CREATOR : Parcelable.Creator<PlayerStatisticConfiguration> {
        override fun createFromParcel(parcel: Parcel): PlayerStatisticConfiguration {
            return PlayerStatisticConfiguration(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PlayerStatisticConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentId)
        // metadataId may be null; writeString records the null, so readString returns null for it
        // on the way back.
        parcel.writeString(metadataId)
    }

}
