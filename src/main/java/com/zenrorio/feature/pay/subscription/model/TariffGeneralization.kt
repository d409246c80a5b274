/*
 * Parcelable value pairing a service id and a name with a list of TariffInfo entries.
 * writeToParcel sends both strings, then the list size, then each entry, and createFromParcel
 * reads them back in the same order, so the two must change together.
 */
package com.zenrorio.feature.pay.subscription.model

import android.os.Parcel
import android.os.Parcelable

import com.zenrorio.android.payment.model.billing.TariffInfo

data class TariffGeneralization(
    val serviceId: String,
    val name: String,
    val services: List<TariffInfo>
): Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TariffGeneralization> {
            override fun createFromParcel(parcel: Parcel) = TariffGeneralization(
                parcel.readString()!!,
                parcel.readString()!!,
                run {
                    // The size written before the entries presizes the list and bounds the loop;
                    // an empty list travels as a single 0.
                    val size = parcel.readInt()
                    val list = ArrayList<TariffInfo>(size)
                    repeat(size) {
                        list.add(parcel.readParcelable<TariffInfo>(TariffGeneralization::class.java.classLoader)!!)
                    }
                    list
                }
            )

            override fun newArray(size: Int) = arrayOfNulls<TariffGeneralization?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(serviceId)
        parcel.writeString(name)
        parcel.writeInt(services.size)
        for (service in services) {
            parcel.writeParcelable(service, flags)
        }
    }
}
