/*
 * Player-side Parcelable copy of an EpgEvent, so a programme can travel through a Parcel. The
 * secondary constructor copies any EpgEvent and fills defaults for a missing showId or ageRating.
 * writeToParcel and CREATOR.createFromParcel must handle the same fields in the same order,
 * because a Parcel is read back purely by position. description, posterUrl and trailerUrl are
 * always null here, and expireDate is never written, so a recreated copy has expireDate 0.
 */
package com.zenrorio.feature.player.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.tv.model.EpgEvent

class PlayerEpgEvent(override val name: String?,
                     override val startTime: Long,
                     override val endTime: Long,
                     override val showId: String,
                     override val ageRating: Int,
                     override val blackoutSo: Boolean,
                     override val blackoutLive: Boolean,
                     override val blackoutCu: Boolean, //CatchUp
                     override val blackoutCuStart: String?,
                     override val channelID: String? = null,
                     override val catchupExpireTime: Long? = 0
) : EpgEvent, Parcelable {
    /**
     * These three values are fixed at null for every instance and are not parceled.
     */
    override val description: String? = null
    override val posterUrl: String? = null
    override val trailerUrl: String? = null
    /**
     * Mutable but not parceled, so it resets to 0 after a round trip.
     */
    override var expireDate: Long = 0

    /**
     * A null showId becomes "" and a null ageRating becomes 0, so writeToParcel never writes a
     * null showId, which the !! in createFromParcel relies on.
     */
    constructor(epgEvent: EpgEvent) : this(
        epgEvent.name,
        epgEvent.startTime,
        epgEvent.endTime,
        epgEvent.showId ?: "",
        epgEvent.ageRating ?: 0,
        epgEvent.blackoutSo,
        epgEvent.blackoutLive,
        epgEvent.blackoutCu,
        epgEvent.blackoutCuStart,
        epgEvent.channelID,
        epgEvent.catchupExpireTime,
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeString(showId)
        parcel.writeInt(ageRating)
        // Parcel booleans are stored as ints, 1 for true and 0 for false.
        parcel.writeInt(if (blackoutSo) 1 else 0)
        parcel.writeInt(if (blackoutLive) 1 else 0)
        parcel.writeInt(if (blackoutCu) 1 else 0)
        parcel.writeString(blackoutCuStart)
        parcel.writeString(channelID)
        // A flag int goes before the nullable long: null writes only 0, while 1234 writes 1 and
        // then 1234.
        if (catchupExpireTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(catchupExpireTime)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayerEpgEvent> {
            override fun createFromParcel(parcel: Parcel): PlayerEpgEvent =
                PlayerEpgEvent(parcel.readString(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                )

            override fun newArray(size: Int): Array<PlayerEpgEvent?> = arrayOfNulls(size)
        }
    }
}
