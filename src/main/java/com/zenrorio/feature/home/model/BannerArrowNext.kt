/*
 * Wraps a grid payload as a banner entry and makes it Parcelable. writeToParcel and
 * createFromParcel must keep the same field order: payload, position, name, VOD type, poster,
 * description, item, label, show time. A mismatch would shift every later read onto the wrong
 * field.
 */
package com.zenrorio.feature.home.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

data class BannerArrowNext(
    val gridPayload: GridPayload,
    override var position: Int = 0,
    override val showName: String? = null,
    override val vodType: VodType? = null,
    override val posterUrl: String? = null,
    override val description: String? = null,
    override val item: Parcelable? = null,
    override val monetizationLabel: MonetizationLabel? = null,
    override val showTime: Int? = null
) : BannerObject {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(gridPayload, flags)
        parcel.writeInt(position)
        parcel.writeString(showName)
        // Nullable enum and Int fields are written as a 0 or 1 presence flag, followed by the
        // value only when the flag is 1, so a null writes a single int.
        if (vodType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Stored by name; on read, valueOf throws if no VodType constant has that name.
            parcel.writeString(vodType.name)
        }
        parcel.writeString(posterUrl)
        parcel.writeString(description)
        parcel.writeParcelable(item, flags)
        if (monetizationLabel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(monetizationLabel.name)
        }
        // For example, a showTime of 90 writes 1 then 90, and null writes only 0.
        if (showTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(showTime)
        }
    }

    companion object CREATOR : Parcelable.Creator<BannerArrowNext> {
        override fun createFromParcel(parcel: Parcel): BannerArrowNext {
            // Reads the values back in the write order, checking each presence flag before reading
            // the value. The !! on gridPayload throws if readParcelable returns null.
            return BannerArrowNext(
                gridPayload = parcel.readParcelable(BannerArrowNext::class.java.classLoader)!!,
                position = parcel.readInt(),
                showName = parcel.readString(),
                vodType = if (parcel.readInt() == 0) {
                    null
                } else {
                    VodType.valueOf(parcel.readString()!!)
                },
                posterUrl = parcel.readString(),
                description = parcel.readString(),
                item = parcel.readParcelable(BannerArrowNext::class.java.classLoader),
                monetizationLabel = if (parcel.readInt() == 0) {
                    null
                } else {
                    MonetizationLabel.valueOf(parcel.readString()!!)
                },
                showTime = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
            )
        }

        override fun newArray(size: Int): Array<BannerArrowNext?> {
            // Gives the framework a sized array of nulls to fill.
            return arrayOfNulls(size)
        }
    }
}
