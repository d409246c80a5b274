/*
 * Holds one tariff's data, decoded by kotlinx.serialization from the capitalized keys and passed
 * between Android components through a hand-written Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order. Each nullable Double or
 * Boolean is written as a 0/1 presence flag before its value. toKey combines only the service
 * fields into an Int.
 */
package com.zenrorio.android.payment.model.billing

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TariffInfo(
    @SerialName("AddInfoCode")
    val addInfoCode: List<String>? = null,
    @SerialName("TariffId")
    val tariffId: String = "",
    @SerialName("TariffName")
    val tariffName: String = "",
    @SerialName("TariffDescription")
    val tariffDescription: String = "",
    @SerialName("TariffPrice")
    var tariffPrice: Double? = null,
    @SerialName("TariffPeriod")
    val tariffPeriod: String? = null,
    @SerialName("ServiceId")
    val serviceId: String = "",
    @SerialName("ServiceName")
    val serviceName: String? = null,
    @SerialName("AvailableForPayment")
    val availableForPayment: Boolean? = null,
) : Parcelable {

    /**
     * Sums the two hash codes, so Int overflow wraps silently. With a null name and an empty id
     * the key is 0 + 0 = 0. Tariffs of the same service share a key, since no tariff field is
     * used.
     */
    fun toKey(): Int {
        // A null service name contributes 0
        var key = serviceName.hashCode()
        key += serviceId.hashCode()
        return key
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(addInfoCode)
        parcel.writeString(tariffId)
        parcel.writeString(tariffName)
        parcel.writeString(tariffDescription)
        // Writes flag 1 and then the price, or only 0 when the price is null, so the reader knows
        // whether a Double follows.
        tariffPrice?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: run { parcel.writeInt(0) }
        parcel.writeString(tariffPeriod)
        parcel.writeString(serviceId)
        parcel.writeString(serviceName)
        // Uses the same presence flag, then writes the Boolean as 1 or 0. A null value writes just
        // one 0.
        availableForPayment?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: run { parcel.writeInt(0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TariffInfo> {
            override fun createFromParcel(parcel: Parcel): TariffInfo {
                // Arguments are read in exactly the write order. Each !! read matches a field
                // written from a non-null String. Reordering either side shifts every later read.
                return TariffInfo(
                    parcel.createStringArrayList(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 }
                )
            }

            override fun newArray(size: Int): Array<TariffInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
