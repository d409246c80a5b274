/*
 * Data-class implementation of the subscription model that serializes itself into an Android
 * Parcel by hand. writeToParcel writes fields in one fixed order and CREATOR reads them back in
 * exactly that order, so adding or reordering a field means changing both sides together. Nullable
 * periods and balance are preceded by an int flag, 0 for null and 1 for present.
 */
package com.zenrorio.feature.pay.subscription.model

import android.os.Parcel
import android.os.Parcelable

import com.zenrorio.feature.pay.model.ContentType

data class SubscriptionPeriodsModelImpl(
    override val serviceId: String,
    override val details: SubscriptionItem.Details? = null,
    override val periods: List<SubscriptionItem.Period>? = emptyList(),
    override val isBtnContentEnabled: Boolean = true,
    override var balance: Double? = null,
    override var needAuth: Boolean = false,
    override var reloadActionsId: String = "",
    override var contentType: ContentType = ContentType.FILM
) : SubscriptionPeriodsModel {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubscriptionPeriodsModelImpl> {
            override fun createFromParcel(parcel: Parcel) = SubscriptionPeriodsModelImpl(
                parcel.readString()!!,
                parcel.readParcelable(SubscriptionPeriodsModelImpl::class.java.classLoader),
                // presence flag, then size, then each period
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val list = ArrayList<SubscriptionItem.Period>(size)
                    repeat(size) {
                        // A null element read back here throws through the !!, which would abort
                        // the whole read.
                        list.add(parcel.readParcelable<SubscriptionItem.Period>(SubscriptionPeriodsModelImpl::class.java.classLoader)!!)
                    }
                    list
                },
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                ContentType.valueOf(parcel.readString()!!))

            override fun newArray(size: Int) = arrayOfNulls<SubscriptionPeriodsModelImpl?>(size)
        }
    }

    /**
     * Keeps all other fields but swaps details for ShortDetails holding only its title, or null
     * when details or its title is null, and turns the content button off.
     */
    override fun cloneOnlyPeriods() = copy(
        details = details?.title?.let { SubscriptionItem.Details.ShortDetails(it) },
        isBtnContentEnabled = false
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(serviceId)
        parcel.writeParcelable(details, flags)
        // Example: two periods write 1, 2, then both parcelables; null periods write a single 0
        // with no size, matching the reader's flag check.
        if (periods == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(periods.size)
            for (period in periods) {
                parcel.writeParcelable(period, flags)
            }
        }
        parcel.writeInt(if (isBtnContentEnabled) 1 else 0)
        if (balance == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(balance!!)
        }
        parcel.writeInt(if (needAuth) 1 else 0)
        parcel.writeString(reloadActionsId)
        // The enum is sent by name, so valueOf on the reading side throws if the name matches no
        // ContentType constant.
        parcel.writeString(contentType.name)
    }

}
