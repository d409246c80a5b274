/*
 * Holds a dialog's title, description, breadcrumb, actions, focused action and background flag,
 * and flattens them into a Parcel and back. writeToParcel and createFromParcel must keep the same
 * field order: three strings, the action count followed by each action, a presence flag plus a
 * long for the focused id, then the background flag as an int. Changing one side without the other
 * misreads every later field.
 */
package com.zenrorio.ui.dialog

import android.os.Parcel
import android.os.Parcelable

data class Payload(val title: String?,
                   val description: String?,
                   val breadCrumb: String?,
                   val actions: ArrayList<Action>,
                   val focusedActionId: Long?,
                   val isBackGroundVisible: Boolean = false) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(title)
            writeString(description)
            writeString(breadCrumb)
            writeInt(actions.size)
            // Each Action writes itself into the same parcel, so its layout must match what
            // Action.CREATOR reads back.
            actions.forEach { action -> action.writeToParcel(this, flags) }
            // A null id is written as marker 0 with no long; createFromParcel reads the long only
            // when the marker is nonzero.
            if (focusedActionId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(focusedActionId)
            }
            writeInt(if (isBackGroundVisible) 1 else 0)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Payload> {
        override fun createFromParcel(parcel: Parcel): Payload {
            val title = parcel.readString()
            val description = parcel.readString()
            val breadCrumb = parcel.readString()
            val actionsCount = parcel.readInt()
            // Presized to the written count; a count of 0 gives an empty list and the loop does
            // not run.
            val actions = ArrayList<Action>(actionsCount)
            repeat(actionsCount) {
                actions.add(Action.CREATOR.createFromParcel(parcel))
            }
            val focusedActionId = if (parcel.readInt() != 0) parcel.readLong() else null
            val isBackGroundVisible = parcel.readInt() != 0
            return Payload(title, description, breadCrumb, actions, focusedActionId, isBackGroundVisible)
        }

        override fun newArray(size: Int): Array<Payload?> {
            return arrayOfNulls(size)
        }
    }

}
