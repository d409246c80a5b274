/*
 * Holds the actions, expiry message, minimum price and offer groups of one season, read from JSON
 * by kotlinx.serialization and passed between Android components as a Parcelable. In JSON, actions
 * are decoded through TvodActionSerializer, but in the parcel they are written by enum name and
 * restored with TvodAction.valueOf. writeToParcel and CREATOR must keep the same field order.
 * Offer groups write themselves and are read back with OfferGroupImpl's CREATOR.
 */
package com.zenrorio.vod.model.attributes

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.pay.OfferGroupImpl
import com.zenrorio.vod.actions.SeasonAction
import com.zenrorio.vod.actions.TvodAction
import com.zenrorio.vod.actions.TvodActionSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The actions of one season inside AttrVodActionsImpl (the com.zenrorio.vod.actions model); the
 * same JSON and parcel layout as SeasonActionImpl.
 */
@Serializable
class AttrSeasonActionImpl(
    override val id: String,
    override val actions: List<@Serializable(with = TvodActionSerializer::class) TvodAction>? = null,
    @SerialName("expire-message") override val expireMessage: String? = null,
    @SerialName("min-price") override val minPrice: Double? = null,
    @SerialName("offer-groups") override val offerGroups: List<OfferGroupImpl>? = null,
) : SeasonAction, Parcelable {

    // Each nullable non-string value is preceded by a presence flag (0 = null, 1 = present).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        if (actions == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // For example, two actions write the ints 1 and 2 and then two names, while an empty
            // list writes 1 and 0, so it comes back empty rather than null.
            parcel.writeInt(actions.size)
            actions.forEach { parcel.writeString(it.name) }
        }
        // Parcel.writeString records null itself, so expireMessage needs no presence flag.
        parcel.writeString(expireMessage)
        if (minPrice == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(minPrice)
        }
        if (offerGroups == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(offerGroups.size)
            // Groups follow each other with no per-item flag, so OfferGroupImpl's reader must
            // consume exactly what its writer puts in.
            offerGroups.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttrSeasonActionImpl> = object : Parcelable.Creator<AttrSeasonActionImpl> {
            // Reads in the order writeToParcel writes.
            override fun createFromParcel(parcel: Parcel): AttrSeasonActionImpl = with(parcel) {
                AttrSeasonActionImpl(
                    id = readString()!!,
                    actions = if (readInt() == 0) null else List(readInt()) { TvodAction.valueOf(readString()!!) },
                    expireMessage = readString(),
                    minPrice = if (readInt() == 0) null else readDouble(),
                    offerGroups = if (readInt() == 0) null else List(readInt()) {
                        OfferGroupImpl.CREATOR.createFromParcel(parcel)
                    },
                )
            }

            override fun newArray(size: Int): Array<AttrSeasonActionImpl?> = arrayOfNulls(size)
        }
    }
}
