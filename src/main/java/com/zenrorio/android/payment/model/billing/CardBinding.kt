/*
 * Holds one saved payment card binding, with nullable text fields and Boolean flags that default
 * to false, and can be both serialized with kotlinx.serialization and passed through Android
 * Parcels. writeToParcel and CREATOR.createFromParcel move the fields in one fixed positional
 * order, so both must change together. autoPayment is the only mutable field.
 */
package com.zenrorio.android.payment.model.billing

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class CardBinding(
    val paymentSystem: String? = null,
    val bindingId: String? = null,
    val maskedPan: String? = null,
    val expireDate: String? = null,
    val dt: String? = null,
    val active: Boolean = false,
    val default: Boolean = false,
    var autoPayment: Boolean = false,
    val deleted: Boolean = false,
    val modifyDate: String? = null,
    val displayDate: String? = null
) : Parcelable {

    // Two bindings are the same card binding when their binding ids match
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other yields a null javaClass here, so null returns false.
        if (javaClass != other?.javaClass) return false

        other as CardBinding

        return bindingId == other.bindingId
    }

    override fun hashCode(): Int {
        // Folds every field in with result = 31 * result + h, using 0 for null strings and 1 or 0
        // for the flags.
        var result = paymentSystem?.hashCode() ?: 0
        result = 31 * result + (bindingId?.hashCode() ?: 0)
        result = 31 * result + (maskedPan?.hashCode() ?: 0)
        result = 31 * result + (expireDate?.hashCode() ?: 0)
        result = 31 * result + (dt?.hashCode() ?: 0)
        result = 31 * result + (if (active) 1 else 0)
        result = 31 * result + (if (default) 1 else 0)
        result = 31 * result + (if (autoPayment) 1 else 0)
        result = 31 * result + (if (deleted) 1 else 0)
        result = 31 * result + (modifyDate?.hashCode() ?: 0)
        result = 31 * result + (displayDate?.hashCode() ?: 0)
        return result
    }

    /**
     * Writes five strings, four flags, then two strings; a Parcel has no field names, so this
     * order is the only contract with createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(paymentSystem)
        out.writeString(bindingId)
        out.writeString(maskedPan)
        out.writeString(expireDate)
        out.writeString(dt)
        // Parcel flags go out as ints: true writes 1, false writes 0.
        out.writeInt(if (active) 1 else 0)
        out.writeInt(if (default) 1 else 0)
        out.writeInt(if (autoPayment) 1 else 0)
        out.writeInt(if (deleted) 1 else 0)
        out.writeString(modifyDate)
        out.writeString(displayDate)
    }

    /**
     * Returning 0 declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardBinding> = object : Parcelable.Creator<CardBinding> {
            override fun createFromParcel(parcel: Parcel): CardBinding {
                // Arguments are read positionally in writeToParcel's order; a written 1 for active
                // reads back as 1 != 0, which is true.
                return CardBinding(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<CardBinding?> {
                return arrayOfNulls(size)
            }
        }
    }
}
