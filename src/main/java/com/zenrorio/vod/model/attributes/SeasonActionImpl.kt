/*
 * Models a season-level action that is both decoded from JSON through kotlinx.serialization and
 * passed between Android components as a Parcelable. The JSON side uses hyphenated keys and a
 * custom serializer for each TvodAction element. The parcel side writes id, actions, expire
 * message, min price and offer groups in that order, and CREATOR reads them back in the same
 * order. Actions travel as enum names, and offer groups use OfferGroupImpl's own parcel format.
 */
package com.zenrorio.vod.model.attributes

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.pay.offer.model.OfferGroupImpl
import com.zenrorio.vod.actions.model.actionsv2.SeasonAction
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.vod.actions.model.actionsv2.TvodActionSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys that are absent fall back to the null defaults; id has no default, so it must be
 * present.
 */
@Serializable
class SeasonActionImpl(
    override val id: String,
    override val actions: List<@Serializable(with = TvodActionSerializer::class) TvodAction>? = null,
    @SerialName("expire-message") override val expireMessage: String? = null,
    @SerialName("min-price") override val minPrice: Double? = null,
    @SerialName("offer-groups") override val offerGroups: List<OfferGroupImpl>? = null,
) : SeasonAction, Parcelable {

    // Each nullable value is preceded by a presence flag (0 = null, 1 = present).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // id is written with no presence flag, and the reader asserts it is non-null with !!.
        parcel.writeString(id)
        if (actions == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(actions.size)
            actions.forEach {
                // Only the enum constant name is stored, so the reader rebuilds it with valueOf,
                // which throws IllegalArgumentException for a name it does not know.
                parcel.writeString(it.name)
            }
        }
        // writeString already encodes null, so this field needs no flag and is read back with a
        // plain readString.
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
            offerGroups.forEach {
                // Each group writes its fields inline, and the count written just before tells the
                // reader how many groups to read.
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SeasonActionImpl> = object : Parcelable.Creator<SeasonActionImpl> {
            override fun createFromParcel(parcel: Parcel): SeasonActionImpl {
                // Constructor arguments are evaluated top to bottom, which mirrors the write
                // order; reordering either side shifts every later read.
                return SeasonActionImpl(
                    parcel.readString()!!,
                    parcel.run {
                        if (readInt() == 0) null
                        else {
                            val size = readInt()
                            arrayListOf<TvodAction>().apply {
                                repeat(size) {
                                    this += TvodAction.valueOf(readString()!!)
                                }
                            }
                        }
                    },
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    parcel.run {
                        if (readInt() == 0) null
                        else {
                            val size = readInt()
                            arrayListOf<OfferGroupImpl>().apply {
                                repeat(size) {
                                    // this@run refers to the parcel here, because inside apply the
                                    // receiver `this` is the list being filled.
                                    this += OfferGroupImpl.CREATOR.createFromParcel(this@run)
                                }
                            }
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<SeasonActionImpl?> {
                return arrayOfNulls(size)
            }
        }
    }
}
