/*
 * Carries one programme-guide event and lets it pass between Android components as a Parcelable.
 * The private Parcel constructor reads values in exactly the order writeToParcel writes them, and
 * CREATOR hands each parcel to that constructor. Equality looks only at the start time, end time
 * and channel, so two events with different show ids or names still count as equal.
 */
package com.zenrorio.feature.vod.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.tv.model.EpgEvent
import org.koin.core.component.KoinComponent

data class EpgEventImpl(
    override val showId: String,
    override val posterUrl: String?,
    override val name: String?,
    override val description: String?,
    override val channelID: String?,
    override val ageRating: Int?,
    override val trailerUrl: String?,
    override val startTime: Long,
    override val endTime: Long,
    override val catchupExpireTime: Long?,
    override val blackoutSo: Boolean,
    override val blackoutLive: Boolean,
    override val blackoutCu: Boolean,
    override val blackoutCuStart: String?
): Parcelable, EpgEvent, KoinComponent {

    /**
     * Exposes the catch-up expiry time under the interface's expireDate name.
     */
    override val expireDate: Long?
        get() {
            return catchupExpireTime
        }

    /**
     * Reads values in writeToParcel's order. Each nullable number comes after a 0/1 flag int, and
     * a null show id fails the !! check.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
    ) {
    }

    override fun equals(other: Any?): Boolean {
        return if (other is EpgEvent) {
            startTime == other.startTime && endTime == other.endTime && channelID == other.channelID
        } else {
            false
        }
    }

    /**
     * Uses the same three fields as equals, so equal events hash alike. A null channel contributes
     * 0.
     */
    override fun hashCode(): Int {
        var result = startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + (channelID?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(showId)
        parcel.writeString(posterUrl)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(channelID)
        // A 0 marks null and a 1 means the value follows, which tells the reader whether to read
        // the int.
        if (ageRating == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(ageRating)
        }
        parcel.writeString(trailerUrl)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        if (catchupExpireTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(catchupExpireTime)
        }
        // Booleans are written as 1 or 0 ints, and the constructor turns them back with != 0.
        parcel.writeInt(
            if (blackoutSo) {
                1
            } else {
                0
            }
        )
        parcel.writeInt(
            if (blackoutLive) {
                1
            } else {
                0
            }
        )
        parcel.writeInt(
            if (blackoutCu) {
                1
            } else {
                0
            }
        )

        parcel.writeString(blackoutCuStart)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EpgEventImpl> {
        override fun createFromParcel(parcel: Parcel): EpgEventImpl {
            return EpgEventImpl(parcel)
        }

        override fun newArray(size: Int): Array<EpgEventImpl?> {
            return arrayOfNulls(size)
        }
    }
}
