/*
 * Holds an expiry time, message and token that kotlinx.serialization can decode and Android can
 * pass in a Parcel. writeToParcel and CREATOR's createFromParcel must keep the same field order: a
 * presence flag, then the optional long, then message, then token.
 */
package com.zenrorio.registration.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RegistrationResponse(
    @SerialName("expiry_time")
    val expiryTime: Long? = null,
    @SerialName("message")
    val message: String? = null,
    @SerialName("token")
    val token: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 0/1 flag marks whether the nullable expiry time follows
        if (expiryTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(expiryTime)
        }
        // Parcel.writeString accepts null, so message and token need no presence flag of their
        // own.
        parcel.writeString(message)
        parcel.writeString(token)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegistrationResponse> = object : Parcelable.Creator<RegistrationResponse> {
            override fun createFromParcel(parcel: Parcel): RegistrationResponse {
                return RegistrationResponse(
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readLong()
                    }, parcel.readString(), parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<RegistrationResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
