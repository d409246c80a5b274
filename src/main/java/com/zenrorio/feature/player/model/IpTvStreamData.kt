/*
 * Describes an IPTV stream to play: either a catch-up of a programme (IpTvCatchup) or a live
 * channel (IpTvLive). Both pass their channel id and category to the base class. The base class
 * keeps the channel's unpaid action and uses the programme to decide isArchive. Each variant must
 * read its parcel fields in the same order it writes them.
 */
package com.zenrorio.feature.player.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.feature.tvguide.model.CategoryItem
import com.zenrorio.vod.actions.mapping.ActionsMapper

sealed class IpTvStreamData(
    open val channelServiceId: String,
    open val category: CategoryItem,
): StreamData() {

    /**
     * This is not a data class constructor property, so it is not written to a parcel and not
     * copied by copy(). A rebuilt instance holds null until setChannelUnpaid is called again.
     */
    private var unpaidAction: ActionsMapper.ActionsResult.Success.Action? = null

    val channelBuyAction
        get() = unpaidAction

    fun setChannelUnpaid(channelActionResult: ActionsMapper.ActionsResult.Success.Action) {
        this.unpaidAction = channelActionResult
    }

    /**
     * False when no action has been set.
     */
    fun isChannelSubscriptionNeeded(): Boolean {
        return unpaidAction?.isBuyAction == true
    }

    /**
     * Each variant overrides this with its own constructor property. For IpTvLive it may be null.
     */
    open val epgEvent: PlayerEpgEvent?
        get() = (this as? IpTvCatchup)?.epgEvent ?: (this as? IpTvLive)?.epgEvent

    /**
     * A null event gives false, so a live stream with no programme is not an archive.
     */
    fun isArchive(): Boolean {
        return epgEvent?.programTimeStartType == ProgramTimeType.PAST
    }

    data class IpTvCatchup(
        override val channelServiceId: String,
        override val category: CategoryItem,
        override var epgEvent: PlayerEpgEvent,
        var startPosition: Long,
    ) : IpTvStreamData(channelServiceId, category), Parcelable {

        /**
         * Reads the fields in the order writeToParcel writes them. A null channel id makes
         * readString()!! throw.
         */
        constructor(parcel: Parcel) : this(
            channelServiceId = parcel.readString()!!,
            category = CategoryItem.CREATOR.createFromParcel(parcel),
            epgEvent = PlayerEpgEvent.CREATOR.createFromParcel(parcel),
            startPosition = parcel.readLong(),
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(channelServiceId)
            category.writeToParcel(parcel, flags)
            epgEvent.writeToParcel(parcel, flags)
            parcel.writeLong(startPosition)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<IpTvCatchup> {
            override fun createFromParcel(parcel: Parcel): IpTvCatchup {
                return IpTvCatchup(parcel)
            }

            override fun newArray(size: Int): Array<IpTvCatchup?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class IpTvLive(
        override val channelServiceId: String,
        override val category: CategoryItem,
        override var epgEvent: PlayerEpgEvent?
    ) : IpTvStreamData(channelServiceId, category), Parcelable {

        /**
         * Reads the presence flag first. On 0, no event data is read, so the parcel position
         * matches what was written.
         */
        constructor(parcel: Parcel) : this(
            channelServiceId = parcel.readString()!!,
            category = CategoryItem.CREATOR.createFromParcel(parcel),
            epgEvent = if (parcel.readInt() == 0) null else PlayerEpgEvent.CREATOR.createFromParcel(parcel)
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(channelServiceId)
            category.writeToParcel(parcel, flags)
            // The 0/1 flag tells the reader whether an event follows. For example, a null event
            // writes only the id, the category and then 0.
            if (epgEvent == null)
                parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                epgEvent!!.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<IpTvLive> {
            override fun createFromParcel(parcel: Parcel): IpTvLive {
                return IpTvLive(parcel)
            }

            override fun newArray(size: Int): Array<IpTvLive?> {
                return arrayOfNulls(size)
            }
        }
    }
}
