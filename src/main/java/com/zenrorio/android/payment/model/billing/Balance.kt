package com.zenrorio.android.payment.model.billing

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Provides information about a balance.
 * @property balanceId Identifier of the balance,
 * @property balanceTypeId Identifier of the balance type,
 * @property balanceName Name of the balance,
 * @property balance Amount of the balance,
 * @property currencyId Identifier of the currency,
 * @property currencyName Name of the currency,
 * @property serviceId Identifier of the service,
 * @property serviceName Name of the service.
 */
@Serializable
data class Balance(
    @SerialName("BalanceId") val balanceId: String,
    @SerialName("BalanceTypeId") val balanceTypeId: String,
    @SerialName("BalanceName") val balanceName: String,
    @SerialName("Balance") val balance: Double,
    @SerialName("CurrencyId") val currencyId: String,
    @SerialName("CurrencyName") val currencyName: String,
    @SerialName("ServiceId") val serviceId: String,
    @SerialName("ServiceName") val serviceName: String,
) : Parcelable {
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        // Fields are written in constructor order, and createFromParcel reads them back by
        // position, so both sequences must change together or values land in the wrong properties.
        parcel.writeString(balanceId)
        parcel.writeString(balanceTypeId)
        parcel.writeString(balanceName)
        parcel.writeDouble(balance)
        parcel.writeString(currencyId)
        parcel.writeString(currencyName)
        parcel.writeString(serviceId)
        parcel.writeString(serviceName)
    }

    /**
     * Zero means this parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Balance> {
            override fun createFromParcel(parcel: Parcel): Balance {
                // readString() can return null, and the !! turns that into a NullPointerException
                // instead of building a Balance with missing fields.
                return Balance(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readDouble(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<Balance?> {
                return arrayOfNulls(size)
            }
        }
    }
}
