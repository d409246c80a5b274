/*
 * Holds one offer group decoded from JSON and passes it between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads
 * them back in that same order, so the two must change together. Each optional list is written as
 * a presence flag, then a size, then each element's own parcel data.
 */
package com.zenrorio.pay.offer.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.pay.subscription.model.OfferSubscriptionImpl
import com.zenrorio.vod.monetization.MonetizationModel
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OfferGroupImpl(
    @SerialName("monetization-model")
    override val monetizationModel: MonetizationModel,
    @SerialName("offer-group-name")
    override val offerGroupName: String,
    @SerialName("offer-group-min-price")
    override val offerGroupMinPrice: Double,
    @SerialName("offer-items")
    override val offerItems: List<OfferItem.OfferGroupOfferItemImpl>? = null,
    override val subscriptions: List<OfferSubscriptionImpl>? = null,
) : OfferGroup, Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Stored by enum name, so valueOf throws on read if the name matches no constant.
        parcel.writeString(monetizationModel.name)
        parcel.writeString(offerGroupName)
        parcel.writeDouble(offerGroupMinPrice)
        // Flag 0 means null, and 1 is followed by the size, so an empty list writes 1 then 0 and
        // comes back empty rather than null.
        if (offerItems == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(offerItems.size)
            offerItems.forEach { it.writeToParcel(parcel, flags) }
        }
        if (subscriptions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(subscriptions.size)
            subscriptions.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OfferGroupImpl> {
            override fun createFromParcel(parcel: Parcel): OfferGroupImpl {
                val monetizationModel = MonetizationModel.valueOf(parcel.readString()!!)
                val offerGroupName = parcel.readString()!!
                val offerGroupMinPrice = parcel.readDouble()
                // On flag 0 no size is read, which matches the writer, since it writes no size for
                // null.
                val offerItems = if (parcel.readInt() == 0) null else List(parcel.readInt()) { parcelableCreator<OfferItem.OfferGroupOfferItemImpl>().createFromParcel(parcel) }
                val subscriptions = if (parcel.readInt() == 0) null else List(parcel.readInt()) { OfferSubscriptionImpl.CREATOR.createFromParcel(parcel) }
                return OfferGroupImpl(
                    monetizationModel,
                    offerGroupName,
                    offerGroupMinPrice,
                    offerItems,
                    subscriptions,
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<OfferGroupImpl>(size)
        }
    }
}
