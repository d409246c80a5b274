/*
 * Makes a banner, whose fields are all optional, parcelable so it can be passed inside a Bundle.
 * Each nullable enum and the nullable showTime are written as an int presence flag (0 absent, 1
 * present) followed by the value, and enums are stored by name. For example, vodType null and
 * showTime 5 are written as 0, and later 1 then 5. createFromParcel must read the fields in
 * exactly the order writeToParcel writes them.
 */
package com.zenrorio.feature.recommendations.model

import android.os.Parcel
import android.os.Parcelable

import com.zenrorio.feature.home.model.BannerObject
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

import java.io.Serializable

class BannerObjectImpl(
    override val vodType: VodType? = null,
    override val posterUrl: String? = null,
    override val description: String? = null,
    override val item: Serializable? = null,
    override val showName: String? = null,
    override val monetizationLabel: MonetizationLabel? = null,
    override var position: Int = 0,
    override val showTime: Int? = null
): BannerObject, Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (vodType == null) { parcel.writeInt(0) } else {
            parcel.writeInt(1)
            parcel.writeString(vodType.name)
        }
        parcel.writeString(posterUrl)
        parcel.writeString(description)
        // writeSerializable accepts null, and readSerializable returns null for it, so no flag is
        // needed here.
        parcel.writeSerializable(item)
        parcel.writeString(showName)
        if (monetizationLabel == null) { parcel.writeInt(0) } else {
            parcel.writeInt(1)
            parcel.writeString(monetizationLabel.name)
        }
        // position is non-null, so it is written without a presence flag.
        parcel.writeInt(position)
        if (showTime == null) { parcel.writeInt(0) } else {
            parcel.writeInt(1)
            parcel.writeInt(showTime)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BannerObjectImpl> {
        override fun createFromParcel(parcel: Parcel): BannerObjectImpl {
            // Arguments are evaluated in writeToParcel order; valueOf throws
            // IllegalArgumentException if a stored name no longer exists in the enum.
            return BannerObjectImpl(
                if (parcel.readInt() != 0) VodType.valueOf(parcel.readString()!!) else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Serializable?,
                parcel.readString(),
                if (parcel.readInt() != 0) MonetizationLabel.valueOf(parcel.readString()!!) else null,
                parcel.readInt(),
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<BannerObjectImpl?> {
            return arrayOfNulls(size)
        }
    }
}
