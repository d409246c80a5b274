/*
 * A name with an optional icon URL that goes through an Android Parcel: writeToParcel writes name
 * then iconUrl, and CREATOR reads them back in that order.
 */
package com.zenrorio.feature.pay.subscription.model

import android.os.Parcel
import android.os.Parcelable

data class Advantage (
    val name: String,
    val iconUrl: String? = null
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Advantage> = object : Parcelable.Creator<Advantage> {
            // The first string must be non-null, since a null there throws on the !!.
            override fun createFromParcel(source: Parcel): Advantage = Advantage(
                source.readString()!!,
                source.readString(),
            )
            override fun newArray(size: Int): Array<Advantage?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(name)
            writeString(iconUrl)
        }
    }
}
