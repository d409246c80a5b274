/*
 * Carries a category key, an optional channel and an optional EPG event between Android components
 * as a Parcelable. writeToParcel writes the category string, then the channel as Serializable,
 * then a 0/1 presence flag followed by the EPG event's own fields. createFromParcel reads them
 * back in that same order, so both must change together.
 */
package com.zenrorio.feature.vod.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.App
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.tv.model.Channel
import java.io.Serializable

/**
 * Omitting categoryId reads the all-category key from App.instance at construction, so the app
 * instance must already be set.
 */
data class SyncEvent constructor(
        val categoryId: String = App.instance.channelsProvider.getAllCategoryKey(),
        var channel: Channel?,
        val epgEvent: PlayerEpgEvent?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SyncEvent> {
        override fun createFromParcel(parcel: Parcel): SyncEvent {
            return SyncEvent(
                    parcel.readString(),
                    parcel.readSerializable() as Channel?,
                    if (parcel.readInt() == 0)
                            null
                    else PlayerEpgEvent.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<SyncEvent?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(categoryId)
            writeSerializable(channel as Serializable?)
            if (epgEvent == null) {
                writeInt(0)
            } else {
                writeInt(1)
                epgEvent.writeToParcel(this, flags)
            }
        }
    }
}
