/*
 * Parcelable pair of an optional id and a CategoryType. The type travels as its enum name, so
 * writeToParcel and createFromParcel must keep the same field order.
 */
package com.zenrorio.feature.tvguide.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.tv.categories.type.CategoryType

data class CategoryItem(val id: String?, val type: CategoryType) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeString(type.name)
    }

    companion object CREATOR : Parcelable.Creator<CategoryItem> {
        override fun createFromParcel(parcel: Parcel) = CategoryItem(
            parcel.readString(),
            CategoryType.valueOf(parcel.readString()))

        override fun newArray(size: Int): Array<CategoryItem?> = arrayOfNulls(size)
    }
}
