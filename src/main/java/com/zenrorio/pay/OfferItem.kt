/*
 * Models two kinds of purchasable offer as a sealed hierarchy that kotlinx.serialization can
 * decode from hyphenated JSON keys and that Android can pass between components as Parcelables.
 * Each variant implements its own model interface and also exposes totalPrice through the base
 * class, so callers can read it without checking the variant. Parceling writes the fields in a
 * fixed order in writeToParcel and reads them back in that same order in the nested Creator, which
 * Android finds through the companion CREATOR field. Adding, removing or reordering a field means
 * changing both methods together.
 */
package com.zenrorio.pay

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.pay.model.OfferGroupOfferItem
import com.zenrorio.pay.model.OfferSubscriptionOfferItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because the class is sealed, a when over OfferItem is exhaustive once it covers the two nested
 * variants.
 */
sealed class OfferItem: Parcelable {
    abstract val totalPrice : Double

    @Serializable
    data class OfferGroupOfferItemImpl(
        @SerialName("offer-id")
        override val offerId: String,
        @SerialName("offer-description")
        override val offerDescription: String,
        @SerialName("content-code")
        override val contentCode: String,
        @SerialName("content-id")
        override val contentId: String? = null,
        @SerialName("content-name")
        override val contentName: String,
        @SerialName("purchase-type")
        override val purchaseType: String,
        override val price: Double,
        @SerialName("total-price")
        override val totalPrice: Double,
        @SerialName("monetization-model-description")
        override val monetizationModelDescription: String,
        override val quality: String,
        @SerialName("quality-description")
        override val qualityDescription: String? = null,
        @SerialName("offer-text")
        override val offerText: String? = null,
        @SerialName("service-name")
        override val serviceName: String,
        @SerialName("service-id")
        override val serviceId: String
    ) : OfferItem(), OfferGroupOfferItem {


        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        override fun describeContents(): Int = 0

        /**
         * Inside with(parcel) the plain receiver is the Parcel, so each property is reached
         * through this@OfferGroupOfferItemImpl. writeString accepts the three nullable fields as
         * they are.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel)
        {
            writeString(this@OfferGroupOfferItemImpl.offerId)
            writeString(this@OfferGroupOfferItemImpl.offerDescription)
            writeString(this@OfferGroupOfferItemImpl.contentCode)
            writeString(this@OfferGroupOfferItemImpl.contentId)
            writeString(this@OfferGroupOfferItemImpl.contentName)
            writeString(this@OfferGroupOfferItemImpl.purchaseType)
            writeDouble(this@OfferGroupOfferItemImpl.price)
            writeDouble(this@OfferGroupOfferItemImpl.totalPrice)
            writeString(this@OfferGroupOfferItemImpl.monetizationModelDescription)
            writeString(this@OfferGroupOfferItemImpl.quality)
            writeString(this@OfferGroupOfferItemImpl.qualityDescription)
            writeString(this@OfferGroupOfferItemImpl.offerText)
            writeString(this@OfferGroupOfferItemImpl.serviceName)
            writeString(this@OfferGroupOfferItemImpl.serviceId)
        }

        class Creator : Parcelable.Creator<OfferGroupOfferItemImpl> {
            override fun createFromParcel(parcel: Parcel): OfferGroupOfferItemImpl = with(parcel){
                // Reads must follow the write order exactly: 14 values, with the two doubles in
                // positions seven and eight. The !! on required fields throws a
                // NullPointerException if a null string turns up there, for example when the two
                // orders drift apart.
                return OfferGroupOfferItemImpl(
                    offerId = readString()!!,
                    offerDescription = readString()!!,
                    contentCode = readString()!!,
                    contentId = readString(),
                    contentName = readString()!!,
                    purchaseType = readString()!!,
                    price = readDouble(),
                    totalPrice = readDouble(),
                    monetizationModelDescription = readString()!!,
                    quality = readString()!!,
                    qualityDescription = readString(),
                    offerText = readString(),
                    serviceName = readString()!!,
                    serviceId = readString()!!
                )
            }

            /**
             * Returns an array of the requested size filled with nulls, for the framework to
             * populate.
             */
            override fun newArray(size: Int): Array<OfferGroupOfferItemImpl?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<OfferGroupOfferItemImpl> = Creator()
        }
    }

    /**
     * The subscription variant has no nullable or defaulted fields, so every JSON key must be
     * present. duration is kept as an unparsed string.
     */
    @Serializable
    data class OfferSubscriptionOfferItemImpl(
        @SerialName("offer-id")
        override val offerId: String,
        @SerialName("offer-description")
        override val offerDescription: String,
        @SerialName("content-code")
        override val contentCode: String,
        @SerialName("content-name")
        override val contentName: String,
        override val duration: String,
        override val price: Double,
        @SerialName("total-price")
        override val totalPrice: Double,
        @SerialName("service-name")
        override val serviceName: String,
        @SerialName("service-id")
        override val serviceId: String
    ) : OfferItem(), OfferSubscriptionOfferItem {

        override fun describeContents(): Int = 0

        /**
         * Writes nine values: seven strings and two doubles, with price and totalPrice in
         * positions six and seven.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel)
        {
            writeString(this@OfferSubscriptionOfferItemImpl.offerId)
            writeString(this@OfferSubscriptionOfferItemImpl.offerDescription)
            writeString(this@OfferSubscriptionOfferItemImpl.contentCode)
            writeString(this@OfferSubscriptionOfferItemImpl.contentName)
            writeString(this@OfferSubscriptionOfferItemImpl.duration)
            writeDouble(this@OfferSubscriptionOfferItemImpl.price)
            writeDouble(this@OfferSubscriptionOfferItemImpl.totalPrice)
            writeString(this@OfferSubscriptionOfferItemImpl.serviceName)
            writeString(this@OfferSubscriptionOfferItemImpl.serviceId)
        }

        class Creator : Parcelable.Creator<OfferSubscriptionOfferItemImpl> {
            override fun createFromParcel(parcel: Parcel): OfferSubscriptionOfferItemImpl = with(parcel) {
                // Reads the values back in the same order as writeToParcel. Every string is
                // required here, so any null string read from the parcel throws.
                return OfferSubscriptionOfferItemImpl(
                    offerId = readString()!!,
                    offerDescription = readString()!!,
                    contentCode = readString()!!,
                    contentName = readString()!!,
                    duration = readString()!!,
                    price = readDouble(),
                    totalPrice = readDouble(),
                    serviceName = readString()!!,
                    serviceId = readString()!!
                )
            }

            override fun newArray(size: Int): Array<OfferSubscriptionOfferItemImpl?> = arrayOfNulls(size)
        }

        companion object {
            /**
             * This needs to be a static field for the same reason as the group variant's CREATOR.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<OfferSubscriptionOfferItemImpl> = Creator()
        }
    }
}
