/*
 * Carries a numbered row of banner objects across Android Parcels: writeToParcel writes the
 * position, the list size, then each banner, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order.
 */
package com.zenrorio.feature.showcase.model

import android.os.Parcel
import android.os.Parcelable

import com.zenrorio.feature.home.model.BannerObject

data class BannerPositionRow(
    val position: Int = -1,
    val banners: List<BannerObject> = mutableListOf()
) : Parcelable {
    /**
     * The size read first sets how many times readParcelable is called, and the suppressed
     * unchecked cast turns its nullable results into List<BannerObject>.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        List(parcel.readInt()) {
            parcel.readParcelable<BannerObject>(BannerPositionRow::class.java.classLoader)
        } as List<BannerObject>
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(position)
        parcel.writeInt(banners.size)
        banners.forEach { parcel.writeParcelable(it, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BannerPositionRow> {
        override fun createFromParcel(parcel: Parcel): BannerPositionRow {
            return BannerPositionRow(parcel)
        }

        override fun newArray(size: Int): Array<BannerPositionRow?> {
            return arrayOfNulls(size)
        }
    }
}
