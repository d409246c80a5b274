/*
 * Holds one additional parameter's display settings. kotlinx.serialization can decode it from
 * hyphen-named keys, with priority under its own name, and Android can pass it between components
 * as a Parcelable. writeToParcel writes the fields in a fixed order, and CREATOR reads them back
 * in that same order. Each nullable Boolean or Double is preceded by an int presence flag, where 0
 * means null and 1 means a value follows. The writer and reader must therefore change together.
 */
package com.zenrorio.pay.subscription.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdditionalParamsImpl(
    @SerialName("param-name") override val paramName: String? = null,
    @SerialName("param-description") override val paramsDescription: String? = null,
    @SerialName("show-in-basic-info") override val showInBasicInfo: Boolean? = null,
    @SerialName("show-in-short-info") override val showInShortInfo: Boolean? = null,
    @SerialName("icon-url") override val iconUrl: String? = null,
    override val priority: Double? = null,
) : Parcelable, AdditionalParams {
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(paramName)
        parcel.writeString(paramsDescription)
        // A present Boolean costs two ints, the flag and then 1 or 0. For example, false writes 1
        // then 0, and null writes only 0.
        if (showInBasicInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (showInBasicInfo) 1 else 0)
        }
        if (showInShortInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (showInShortInfo) 1 else 0)
        }
        parcel.writeString(iconUrl)
        if (priority == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(priority)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdditionalParamsImpl> = object : Parcelable.Creator<AdditionalParamsImpl> {
            override fun createFromParcel(parcel: Parcel): AdditionalParamsImpl {
                // Named arguments are evaluated in source order, so each read takes the next value
                // writeToParcel wrote. The second readInt or readDouble runs only when the flag
                // just read is nonzero.
                return AdditionalParamsImpl(
                    paramName = parcel.readString(),
                    paramsDescription = parcel.readString(),
                    showInBasicInfo = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    showInShortInfo = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    iconUrl = parcel.readString(),
                    priority = if (parcel.readInt() == 0) null else parcel.readDouble()
                )
            }

            override fun newArray(size: Int): Array<AdditionalParamsImpl?> {
                return arrayOfNulls(size)
            }
        }
    }
}
