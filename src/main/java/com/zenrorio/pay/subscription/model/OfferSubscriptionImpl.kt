/*
 * Models a subscription offer that is decoded from JSON with kotlinx.serialization under
 * hyphenated keys and passed between Android components as a Parcelable. writeToParcel writes the
 * fields in a fixed order, and CREATOR.createFromParcel reads them back in that same order, so
 * adding or reordering a field means changing both together. Each nullable list is written as a
 * presence flag, then its count, then its elements one after another.
 */
package com.zenrorio.pay.subscription.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.pay.offer.model.OfferItem
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OfferSubscriptionImpl(
    @SerialName("service-id")
    override val serviceId: String = "",
    @SerialName("service-name")
    val name: String? = null,
    @SerialName("content-group-name")
    val nameV2: String? = null,
    @SerialName("offer-items")
    override val offerItems: List<OfferItem.OfferSubscriptionOfferItemImpl>? = null,
    @SerialName("service-short-description")
    override val serviceShortDescription: String? = null,
    @SerialName("service-full-description")
    override val serviceFullDescription: String? = null,
    @SerialName("logo-url")
    override val logoUrl: String? = null,
    @SerialName("horizontal-poster-url")
    override val horizontalPosterUrl: String? = null,
    @SerialName("vertical-poster-url")
    override val verticalPosterUrl: String? = null,
    @SerialName("additional-params")
    override val additionalParams: List<AdditionalParamsImpl>? = null
) : Parcelable, OfferSubscription {

    /**
     * Because serviceName is computed in the class body, it is not a constructor parameter and is
     * never written to the parcel; it is rebuilt from name and nameV2 whenever an instance is
     * built. For example, name null and nameV2 "Films" gives "Films", and both null gives "".
     */
    @SerialName("serviceName")
    override val serviceName: String = name ?: nameV2 ?: ""

    /**
     * The parcel carries no file descriptors, so no content flags are reported.
     */
    override fun describeContents() = 0

    /**
     * The sequence of writes here is the wire layout that createFromParcel must read back step by
     * step.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(serviceId)
        writeString(name)
        writeString(nameV2)
        if (offerItems == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(offerItems.size)
            offerItems.forEach {
                // Each item writes itself straight into the same parcel, so its data sits right
                // after the count and before the next field.
                it.writeToParcel(this@with, flags)
            }
        }
        writeString(serviceShortDescription)
        writeString(serviceFullDescription)
        writeString(logoUrl)
        writeString(horizontalPosterUrl)
        writeString(verticalPosterUrl)
        if (additionalParams == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(additionalParams.size)
            additionalParams.forEach {
                it.writeToParcel(this@with, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OfferSubscriptionImpl> {
            override fun createFromParcel(parcel: Parcel): OfferSubscriptionImpl {
                // Writing always puts a non-null serviceId here, so the non-null assertion holds
                // for parcels produced by writeToParcel.
                val serviceId = parcel.readString()!!
                val name = parcel.readString()
                val nameV2 = parcel.readString()
                // A leading 0 marks a null list, otherwise the size and the items follow
                val offerItems = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    // Capacity is preset to the count read just before.
                    val items = ArrayList<OfferItem.OfferSubscriptionOfferItemImpl>(size)
                    for (index in 0 until size) {
                        items.add(parcelableCreator<OfferItem.OfferSubscriptionOfferItemImpl>().createFromParcel(parcel))
                    }
                    items
                }
                val serviceShortDescription = parcel.readString()
                val serviceFullDescription = parcel.readString()
                val logoUrl = parcel.readString()
                val horizontalPosterUrl = parcel.readString()
                val verticalPosterUrl = parcel.readString()
                // This uses the same flag, count and elements layout as offerItems above.
                val additionalParams = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val params = ArrayList<AdditionalParamsImpl>(size)
                    for (index in 0 until size) {
                        // Each element is read with the creator that matches how
                        // AdditionalParamsImpl wrote itself.
                        params.add(AdditionalParamsImpl.CREATOR.createFromParcel(parcel))
                    }
                    params
                }
                // The arguments follow the constructor's parameter order, and serviceName is
                // derived again during construction.
                return OfferSubscriptionImpl(
                    serviceId,
                    name,
                    nameV2,
                    offerItems,
                    serviceShortDescription,
                    serviceFullDescription,
                    logoUrl,
                    horizontalPosterUrl,
                    verticalPosterUrl,
                    additionalParams
                )
            }

            // The array is filled with nulls and only sized here.
            override fun newArray(size: Int) = arrayOfNulls<OfferSubscriptionImpl>(size)
        }
    }
}
