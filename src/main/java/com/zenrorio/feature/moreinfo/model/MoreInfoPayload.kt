/*
 * Defines the closed set of payloads for the more-info feature: a person, a movie, or a serial
 * that reuses the movie's shape. Each case parcels its fields in a fixed order and reads them back
 * in that same order through its own creator. Serial inherits from Movie, so code checking "is
 * Movie" also matches a Serial, and a check for Serial must come before one for Movie.
 */
package com.zenrorio.feature.moreinfo.model

import android.os.Parcel
import android.os.Parcelable

sealed class MoreInfoPayload : Parcelable {

    data class Person(val id: String, val name: String) : MoreInfoPayload() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Person> = object : Parcelable.Creator<Person> {
                override fun createFromParcel(parcel: Parcel): Person {
                    // Both id and name must be non-null in the parcel, or the !! throws.
                    return Person(parcel.readString()!!, parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Person?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

    /**
     * Open so that Serial can subclass it and share its fields and parcel layout.
     */
    open class Movie(
        open val metadataId: String?,
        open val name: String,
        open val verticalPosterUrl: String?
    ) : MoreInfoPayload() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeString(metadataId)
                writeString(name)
                writeString(verticalPosterUrl)
            }
        }

        companion object CREATOR : Parcelable.Creator<Movie> {
            /**
             * Only name is required; metadataId and verticalPosterUrl may come back as null.
             */
            override fun createFromParcel(parcel: Parcel): Movie =
                with(parcel) { Movie(readString(), readString()!!, readString()) }

            override fun newArray(size: Int): Array<Movie?> = arrayOfNulls(size)
        }
    }

    class Serial(
        override val metadataId: String?,
        override val name: String,
        override val verticalPosterUrl: String?
    ) : Movie(metadataId, name, verticalPosterUrl) {

        /**
         * Writes the same three fields in the same order as Movie, so both layouts match.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeString(metadataId)
                writeString(name)
                writeString(verticalPosterUrl)
            }
        }

        /**
         * A separate creator is needed so that unparcelling yields a Serial instead of a plain
         * Movie.
         */
        companion object CREATOR : Parcelable.Creator<Serial> {
            override fun createFromParcel(parcel: Parcel): Serial =
                with(parcel) { Serial(readString(), readString()!!, readString()) }

            override fun newArray(size: Int): Array<Serial?> = arrayOfNulls(size)
        }

    }

}
