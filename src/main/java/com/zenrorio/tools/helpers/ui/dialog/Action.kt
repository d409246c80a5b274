/*
 * Carries an action's id, title and description through a Parcel, so dialog actions can travel
 * inside fragment arguments or saved state.
 */
package com.zenrorio.tools.helpers.ui.dialog

import android.os.Parcel
import android.os.Parcelable

data class Action(
    val id: Long,
    val title: String? = null,
    val description: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(description)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Action> {
            // Fields are read back in the order writeToParcel wrote them (id, title, description);
            // reordering either side would mix up the fields.
            override fun createFromParcel(parcel: Parcel) = Action(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<Action>(size)
        }
    }
}
