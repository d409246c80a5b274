/*
 * Parcelable holder for one tariff group: a service id, a name, and its TariffInfo list.
 * writeToParcel and Creator.createFromParcel must use the same order, which is two strings, then a
 * count, then that many parcelables. CREATOR is a @JvmField so Android can find it as a static
 * field.
 */
package com.zenrorio.feature.pay.subscriptions.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.android.payment.model.billing.TariffInfo
import java.util.ArrayList

data class TariffGeneralization(
    val serviceId: String,
    val name: String,
    val services: List<TariffInfo>
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(serviceId)
            writeString(name)

            // The count is written before the items so the reader knows how many to read; for
            // example, three services are written as 3 followed by three entries.
            writeInt(services.size)
            for (service in services) {
                writeParcelable(service, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TariffGeneralization> = Creator()
    }

    class Creator : Parcelable.Creator<TariffGeneralization> {
        /**
         * Each readString()!! throws NullPointerException if a null string is read back.
         */
        override fun createFromParcel(parcel: Parcel) = TariffGeneralization(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt().let {
                // The list is created with the stored count as its capacity, and each TariffInfo
                // is loaded with this class's class loader.
                ArrayList<TariffInfo>(it).apply {
                    for (i in 0 until it) {
                        add(parcel.readParcelable(TariffGeneralization::class.java.classLoader))
                    }
                }
            }
        )

        override fun newArray(size: Int) = arrayOfNulls<TariffGeneralization>(size)
    }

}
