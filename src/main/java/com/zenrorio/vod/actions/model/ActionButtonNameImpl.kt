/*
 * Holds the button label for each TvodAction. It is serializable through kotlinx, with
 * TvodActionSerializer for the keys, and parcelable by hand. The parcel holds the entry count
 * followed by each action's enum name and its label, and CREATOR reads them back in that same
 * order.
 */
package com.zenrorio.vod.actions.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.vod.actions.model.actionsv2.TvodActionSerializer
import com.zenrorio.vod.actions.model.actionsv3.ActionButtonName
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmField

@Serializable
data class ActionButtonNameImpl(
    override val actionsToNames: Map<@Serializable(with = TvodActionSerializer::class) TvodAction, String>
) : ActionButtonName,
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count comes first so that the reader knows how many name and label pairs follow.
        parcel.writeInt(actionsToNames.size)
        actionsToNames.forEach {
            parcel.writeString(it.key.name)
            parcel.writeString(it.value)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActionButtonNameImpl> = object : Parcelable.Creator<ActionButtonNameImpl> {
            override fun createFromParcel(parcel: Parcel): ActionButtonNameImpl {
                val size = parcel.readInt()
                // LinkedHashMap keeps the entries in the order they were written.
                val map = LinkedHashMap<TvodAction, String?>(size)
                repeat(size) {
                    // valueOf needs the stored name to match a TvodAction constant exactly,
                    // otherwise it throws IllegalArgumentException.
                    map[TvodAction.valueOf(parcel.readString()!!)] = parcel.readString()
                }
                @Suppress("UNCHECKED_CAST")
                return ActionButtonNameImpl(map as Map<TvodAction, String>)
            }

            override fun newArray(size: Int): Array<ActionButtonNameImpl?> {
                return arrayOfNulls(size)
            }
        }
    }
}
