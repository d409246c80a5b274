/*
 * Models three kinds of on-demand playback data (a regular title, a catch-up recording and a
 * trailer) as subclasses of a sealed branch of StreamData that share name, rating and identifier
 * fields. Each subclass implements Parcelable by hand. writeToParcel emits fields in a fixed
 * order, and the Parcel constructor reads them back in that same order, so the two must always be
 * edited together. A static CREATOR in each companion hands the Android framework the Parcel
 * constructor. Nullable ints are framed with a presence flag, while nullable strings rely on
 * Parcel's own null handling.
 */
package com.zenrorio.feature.player.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.kotlinutil.model.AppException

sealed class VodStreamData(
    open val name: String,
    open val ageRating: Int?,
    open val contentId: String,
    open val metadataId: String?,
    open val domainCode: String,
    open val secondName: String? = null
) : StreamData() {
    /**
     * continuePosition, adUrl, isSerial and error exist only in this subclass; isSerial and error
     * have defaults, so callers may omit them.
     */
    data class Vod(
        override val name: String,
        override val secondName: String?,
        override val contentId: String,
        val streamUrl: String,
        val continuePosition: Long,
        val isSmoking: Boolean,
        val adUrl: String?,
        override val ageRating: Int?,
        override val metadataId: String?,
        override val domainCode: String,
        val isSerial: Boolean = false,
        val error: AppException? = null
    ) : VodStreamData(name, ageRating, contentId, metadataId, domainCode), Parcelable {
        /**
         * Reads fields in exactly the order writeToParcel writes them; the !! reads throw
         * NullPointerException if name, contentId, streamUrl or domainCode come back null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readInt() != 0,
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readSerializable() as AppException?
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(secondName)
            parcel.writeString(contentId)
            parcel.writeString(streamUrl)
            parcel.writeLong(continuePosition)
            parcel.writeInt(if (isSmoking) 1 else 0)
            parcel.writeString(adUrl)
            // ageRating is framed by a flag: null writes a single 0, while a rating of 16 writes 1
            // and then 16, so the reader can tell null apart from a real rating of 0.
            if (ageRating == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(ageRating)
            }
            parcel.writeString(metadataId)
            parcel.writeString(domainCode)
            parcel.writeInt(if (isSerial) 1 else 0)
            // error goes through Java serialization, so the AppException it holds must be
            // serializable throughout; null is written and read back as null.
            parcel.writeSerializable(error)
        }

        /**
         * Zero means the parcel carries no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Vod> = object : Parcelable.Creator<Vod> {
                override fun createFromParcel(parcel: Parcel): Vod {
                    return Vod(parcel)
                }

                // Returns an array of nulls of the requested size for the framework to fill.
                override fun newArray(size: Int): Array<Vod?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * duration defaults to endTime minus startTime, so start 1000 and end 4000 give 3000; because
     * it is still a constructor parameter, callers can pass a different value.
     */
    data class Catchup(
        override val name: String,
        val streamUrl: String,
        val startPosition: Long,
        val isSmoking: Boolean,
        val startTime: Long,
        val endTime: Long,
        override val ageRating: Int?,
        override val contentId: String,
        override val metadataId: String?,
        override val domainCode: String,
        val duration: Long = endTime - startTime
    ) : VodStreamData(name, ageRating, contentId, metadataId, domainCode), Parcelable {
        /**
         * Reads duration back as the final long instead of recomputing it, so an explicitly passed
         * duration survives the round trip unchanged.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readInt() != 0,
            parcel.readLong(),
            parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readLong()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(streamUrl)
            parcel.writeLong(startPosition)
            parcel.writeInt(if (isSmoking) 1 else 0)
            parcel.writeLong(startTime)
            parcel.writeLong(endTime)
            // Same presence-flag framing as in Vod, decoded by the conditional read in the Parcel
            // constructor above.
            if (ageRating == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(ageRating)
            }
            parcel.writeString(contentId)
            parcel.writeString(metadataId)
            parcel.writeString(domainCode)
            parcel.writeLong(duration)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Catchup> = object : Parcelable.Creator<Catchup> {
                override fun createFromParcel(parcel: Parcel): Catchup {
                    return Catchup(parcel)
                }

                override fun newArray(size: Int): Array<Catchup?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Carries only a stream URL and a start position beyond the shared fields, with no smoking
     * flag, ad URL or time window.
     */
    data class Trailer(
        override val name: String,
        val streamUrl: String,
        val startPosition: Long,
        override val ageRating: Int?,
        override val contentId: String,
        override val metadataId: String?,
        override val domainCode: String
    ) : VodStreamData(name, ageRating, contentId, metadataId, domainCode), Parcelable {
        /**
         * Mirrors writeToParcel below: name, streamUrl, startPosition, flagged ageRating,
         * contentId, metadataId, domainCode; a null for any non-nullable string throws at the !!.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(streamUrl)
            parcel.writeLong(startPosition)
            // A null rating writes only the 0 flag, so nothing follows it before contentId.
            if (ageRating == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(ageRating)
            }
            parcel.writeString(contentId)
            parcel.writeString(metadataId)
            parcel.writeString(domainCode)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Trailer> = object : Parcelable.Creator<Trailer> {
                override fun createFromParcel(parcel: Parcel): Trailer {
                    return Trailer(parcel)
                }

                override fun newArray(size: Int): Array<Trailer?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
