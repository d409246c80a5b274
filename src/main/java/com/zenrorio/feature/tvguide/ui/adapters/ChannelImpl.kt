/*
 * Lets a channel record travel in an Android Parcel: writeToParcel writes each property in
 * declaration order, and CREATOR rebuilds an instance by reading them back in that same order.
 */
package com.zenrorio.feature.tvguide.ui.adapters

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.tv.model.Channel

data class ChannelImpl(
    override val id: String,
    override val serviceID: String,
    override val name: String,
    override val posterUrl: String?,
    override val lcn: Int,
    override val contentId: String,
    override val isNew: Boolean,
    override val streamUrl: String,
    override val catchupUrl: String,
    override val categories: List<String>,
    override val addedToFavoriteAt: String?,
) : Channel, Parcelable {

    /**
     * A Parcel carries no field names, so this write order must match the read order in
     * createFromParcel, and a mismatch shifts every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(serviceID)
        out.writeString(name)
        out.writeString(posterUrl)
        out.writeInt(lcn)
        out.writeString(contentId)
        // Stored as 1 or 0, and the reader treats any nonzero int as true.
        out.writeInt(if (isNew) 1 else 0)
        out.writeString(streamUrl)
        out.writeString(catchupUrl)
        out.writeStringList(categories)
        out.writeString(addedToFavoriteAt)
    }

    /**
     * Returns 0 because no file descriptors or other special objects are written into the parcel.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChannelImpl> = object : Parcelable.Creator<ChannelImpl> {
            // The !! reads throw if a non-null property arrives as null; only posterUrl and
            // addedToFavoriteAt may be null.
            override fun createFromParcel(parcel: Parcel): ChannelImpl = ChannelImpl(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.readString(),
            )

            override fun newArray(size: Int): Array<ChannelImpl?> = arrayOfNulls(size)
        }
    }
}
