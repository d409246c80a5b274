/*
 * Holds a channel's content status for live, catch-up and start-over playback, each defaulting to
 * CS_UNKNOWN. It is made Parcelable by writing each enum's name as a string.
 */
package com.zenrorio.feature.tvguide.ui.adapters

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.walle.ContentStatus

data class ChannelContentStatus(
    val live: ContentStatus = ContentStatus.CS_UNKNOWN,
    val catchup: ContentStatus = ContentStatus.CS_UNKNOWN,
    val startOver: ContentStatus = ContentStatus.CS_UNKNOWN
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order live, catchup, startOver must match the read order in createFromParcel.
        parcel.writeString(live.name)
        parcel.writeString(catchup.name)
        parcel.writeString(startOver.name)
    }

    companion object CREATOR : Parcelable.Creator<ChannelContentStatus> {
        override fun createFromParcel(parcel: Parcel): ChannelContentStatus {
            // valueOf throws when a stored name matches no ContentStatus constant, and !! throws
            // if a string reads back as null.
            return ChannelContentStatus(
                ContentStatus.valueOf(parcel.readString()!!),
                ContentStatus.valueOf(parcel.readString()!!),
                ContentStatus.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ChannelContentStatus?> {
            return arrayOfNulls(size)
        }
    }
}
