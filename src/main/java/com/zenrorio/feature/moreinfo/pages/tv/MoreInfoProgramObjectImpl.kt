/*
 * Wraps one optional EPG event so it can be passed in a Parcel. writeToParcel writes a presence
 * flag and then lets PlayerEpgEvent write its own fields. createFromParcel reads the flag to
 * choose between rebuilding the event through PlayerEpgEvent.CREATOR and leaving it null.
 */
package com.zenrorio.feature.moreinfo.pages.tv

import android.os.Parcel
import android.os.Parcelable

import com.zenrorio.feature.moreinfo.model.IMoreInfoProgramObject
import com.zenrorio.feature.player.model.PlayerEpgEvent

data class MoreInfoProgramObjectImpl(
    override val epgEvent: PlayerEpgEvent?
) : IMoreInfoProgramObject, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 1 marks a present event, 0 a missing one
        epgEvent?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MoreInfoProgramObjectImpl> {
        override fun createFromParcel(parcel: Parcel): MoreInfoProgramObjectImpl {
            // Any nonzero flag counts as present, and the event is read right after the flag,
            // matching the write order.
            return MoreInfoProgramObjectImpl(
                if (parcel.readInt() != 0) PlayerEpgEvent.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<MoreInfoProgramObjectImpl?> {
            return arrayOfNulls(size)
        }
    }

}
