/*
 * Pagination data that kotlinx serialization can decode and Android can pass through a Parcel.
 * When count or limit is missing, it defaults to zero, but offset is required.
 */
package com.zenrorio.common.serialization.meta

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.vod.model.Pagination
import kotlinx.serialization.Serializable

@Serializable
data class PaginationImpl(
    override val count: Int = 0,
    override val limit: Int = 0,
    override val offset: Int) : Parcelable, Pagination {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Three ints are written in a fixed order: count, then limit, then offset.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(count)
        parcel.writeInt(limit)
        parcel.writeInt(offset)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaginationImpl> = object : Parcelable.Creator<PaginationImpl> {
            // Reads follow the same order as writeToParcel, so any change to one side must be
            // mirrored in the other.
            override fun createFromParcel(parcel: Parcel) = PaginationImpl(parcel.readInt(), parcel.readInt(), parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<PaginationImpl>(size)
        }
    }
}
