/*
 * Holds a subscription offer group, decoded from JSON under hyphenated keys and passed between
 * Android components through a Parcel. writeToParcel and Creator must share one field order: name,
 * description, item count, then items.
 */
package com.zenrorio.pay

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.pay.model.OfferSubscription
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OfferSubscriptionImpl(
    @SerialName(value = "content-group-name")
    override val contentGroupName: String,
    @SerialName(value = "content-group-description")
    override val contentGroupDescription: String? = null,
    @SerialName(value = "offer-items")
    override val offerItems: List<OfferItem.OfferSubscriptionOfferItemImpl>
) : Parcelable, OfferSubscription {
    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentGroupName)
        parcel.writeString(contentGroupDescription)
        // Items are written as a count followed by each item.
        parcel.writeInt(offerItems.size)
        offerItems.forEach {
            // Each item writes its own fields straight into this parcel, right after the count.
            it.writeToParcel(parcel, 0)
        }
    }

    class Creator : Parcelable.Creator<OfferSubscriptionImpl> {
        override fun createFromParcel(parcel: Parcel): OfferSubscriptionImpl =
            with(parcel) {
                // Named arguments are evaluated in written order, matching the write order; a null
                // name makes !! throw.
                OfferSubscriptionImpl(
                    contentGroupName = readString()!!,
                    contentGroupDescription = readString(),
                    offerItems = MutableList(readInt()) {
                        // Runs once per index, reading items in turn; a count of 0 yields an empty
                        // list.
                        OfferItem.OfferSubscriptionOfferItemImpl.CREATOR.createFromParcel(parcel)
                    })
            }

        override fun newArray(size: Int): Array<OfferSubscriptionImpl?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, which Android requires for Parcelable.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<OfferSubscriptionImpl> = Creator()
    }
}
