/*
 * Holds one offer group (monetization model, name, minimum price and two optional lists of offer
 * items and subscriptions) that can be read from JSON and passed through Android parcels. JSON
 * keys come from the SerialName annotations; subscriptions uses its property name. writeToParcel
 * writes fields in a fixed order and the Parcel constructor reads them back in that same order, so
 * the two must change together. Each optional list is written as a presence flag, then its size,
 * then its elements.
 */
package com.zenrorio.pay

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.pay.model.OfferGroup
import com.zenrorio.vod.monetization.MonetizationModel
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

    override val subscriptions: List<OfferSubscriptionImpl>? = null

) : Parcelable, OfferGroup {

    /**
     * Reads fields in the order writeToParcel wrote them; a flag of 0 gives null, while an empty
     * list (flag 1, size 0) comes back as an empty list, not null.
     */
    constructor(parcel: Parcel) : this(
        MonetizationModel.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readInt().takeIf { it != 0 }?.let {
            val size = parcel.readInt()
            val arrayList = ArrayList<OfferItem.OfferGroupOfferItemImpl>(size)
            repeat(size) {
                arrayList += OfferItem.OfferGroupOfferItemImpl.CREATOR.createFromParcel(
                    parcel
                )
            }
            arrayList as List<OfferItem.OfferGroupOfferItemImpl>
        },
        parcel.readInt().takeIf { it != 0 }?.let { _ ->
            ArrayList<OfferSubscriptionImpl>().apply {
                repeat(parcel.readInt()) {
                    OfferSubscriptionImpl.CREATOR.createFromParcel(parcel).let { add(it) }
                }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeString(monetizationModel.name)
        parcel.writeString(offerGroupName)
        parcel.writeDouble(offerGroupMinPrice)
        (offerItems)?.let { offerItemsInner ->
            parcel.writeInt(1)
            parcel.writeInt(offerItemsInner.size)
            // Items follow one another with no separator, so each item's own parcel reader must
            // consume exactly what its writer produced.
            offerItemsInner.forEach { it.writeToParcel(parcel, 0) }
        } ?: parcel.writeInt(0)
        (subscriptions)?.let { subscriptionInner ->
            parcel.writeInt(1)
            parcel.writeInt(subscriptionInner.size)
            subscriptionInner.forEach { it.writeToParcel(parcel, 0) }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<OfferGroupImpl> {
        override fun createFromParcel(parcel: Parcel): OfferGroupImpl {
            return OfferGroupImpl(parcel)
        }

        override fun newArray(size: Int): Array<OfferGroupImpl?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Android looks up this static CREATOR field by name, so JvmField is needed to expose it
     * without a getter.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfferGroupImpl> = Creator()
    }
}
