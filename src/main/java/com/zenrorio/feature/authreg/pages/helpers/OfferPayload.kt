/*
 * A Parcelable pair of strings, written and read by hand.
 */
package com.zenrorio.feature.authreg.pages.helpers

import android.os.Parcel
import android.os.Parcelable

data class OfferPayload(
    val authMessage: String,
    val offer: String
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(authMessage)
        out.writeString(offer)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OfferPayload> {
        override fun createFromParcel(parcel: Parcel): OfferPayload {
            // Reads must follow the write order, authMessage and then offer. A null string read
            // from the parcel throws here.
            val authMessage = parcel.readString()!!
            val offer = parcel.readString()!!
            return OfferPayload(authMessage, offer)
        }

        override fun newArray(size: Int): Array<OfferPayload?> {
            return arrayOfNulls(size)
        }
    }
}
