/*
 * Parcels an optional EPG event together with a category id and an optional progress value. Fields
 * are written in a fixed order: the flagged event, the category id string, then the flagged
 * progress long. createFromParcel reads them back in exactly that order. The event itself is
 * written by PlayerEpgEvent and rebuilt through its CREATOR.
 */
package com.zenrorio.feature.moreinfo.pages.tv

import android.os.Parcel
import android.os.Parcelable

import com.zenrorio.feature.moreinfo.model.IMoreInfoProgressTvProgramObject
import com.zenrorio.feature.player.model.PlayerEpgEvent

data class MoreInfoProgressTvProgramObjectImpl(
    override val epgEvent: PlayerEpgEvent?,
    override val categoryId: String,
    override val progress: Long? = null,
) : IMoreInfoProgressTvProgramObject, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are preceded by 1 when present and 0 when missing
        epgEvent?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        // categoryId is non-null, so it is written with no presence flag.
        parcel.writeString(categoryId)
        progress?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MoreInfoProgressTvProgramObjectImpl> {
        override fun createFromParcel(parcel: Parcel): MoreInfoProgressTvProgramObjectImpl {
            // The !! on readString throws if the category slot reads as null. A progress flag of 0
            // restores progress as null, which is also the constructor default.
            return MoreInfoProgressTvProgramObjectImpl(
                if (parcel.readInt() != 0) PlayerEpgEvent.CREATOR.createFromParcel(parcel) else null,
                parcel.readString()!!,
                if (parcel.readInt() != 0) parcel.readLong() else null
            )
        }

        override fun newArray(size: Int): Array<MoreInfoProgressTvProgramObjectImpl?> {
            return arrayOfNulls(size)
        }
    }
}
