/*
 * A Parcelable holder for an optional id, a phone and a RegistrationResponse, written to and read
 * from the parcel by hand.
 */
package com.zenrorio.tools.helpers.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.registration.model.RegistrationResponse

data class RegItem(
    val dreId: String?,
    val phone: String,
    var registrationResponse: RegistrationResponse
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dreId)
        parcel.writeString(phone)
        // Fields are written in this order, and createFromParcel must read them back in exactly
        // the same order.
        parcel.writeParcelable(registrationResponse, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that the platform finds it as the static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<RegItem> {
        override fun createFromParcel(parcel: Parcel): RegItem {
            // dreId may come back null, but phone and registrationResponse are asserted non-null,
            // so a null in either throws NullPointerException.
            return RegItem(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readParcelable(RegItem::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<RegItem?> {
            return arrayOfNulls(size)
        }
    }
}
