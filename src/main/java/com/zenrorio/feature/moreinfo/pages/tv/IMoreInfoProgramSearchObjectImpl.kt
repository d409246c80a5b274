/*
 * Carries a program search result's load URL, name and poster URL through an Android Parcel.
 * writeToParcel writes the three strings in declaration order, and CREATOR reads them back in that
 * same order, so a null field comes back as null.
 */
package com.zenrorio.feature.moreinfo.pages.tv

import android.os.Parcel
import android.os.Parcelable

import com.zenrorio.feature.moreinfo.model.IMoreInfoProgramSearchObject

data class IMoreInfoProgramSearchObjectImpl(

    override val loadUrl: String?,
    override val name: String?,
    override val posterUrl: String?

) : IMoreInfoProgramSearchObject, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(loadUrl)
        parcel.writeString(name)
        parcel.writeString(posterUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IMoreInfoProgramSearchObjectImpl> {
        /**
         * Strings are read by position, so a change to the write order in writeToParcel needs the
         * same change here or the values land in the wrong properties.
         */
        override fun createFromParcel(parcel: Parcel): IMoreInfoProgramSearchObjectImpl {
            return IMoreInfoProgramSearchObjectImpl(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<IMoreInfoProgramSearchObjectImpl?> {
            return arrayOfNulls(size)
        }
    }

}
