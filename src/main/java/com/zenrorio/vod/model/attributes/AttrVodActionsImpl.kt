/*
 * Holds the video-on-demand action attributes that kotlinx.serialization decodes from JSON, with
 * hyphenated keys mapped by SerialName, and carries them between Android components through a
 * hand-written Parcel layout. writeToParcel writes every field in declaration order, and
 * Creator.createFromParcel reads them back in the same order before calling the primary
 * constructor positionally. Nullable numbers, booleans, objects and lists get a leading 1/0
 * presence int, while strings rely on Parcel.writeString storing null itself. Adding, removing or
 * reordering a field means changing the writer, the reader and the constructor call together.
 */
package com.zenrorio.vod.model.attributes

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.common.SerialError
import com.zenrorio.pay.OfferGroupImpl
import com.zenrorio.vod.actions.AttrVodActions
import com.zenrorio.vod.actions.TvodAction
import com.zenrorio.vod.actions.TvodActionSerializer
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so JSON missing any key still decodes; null means absent, which
 * is not the same as false or zero.
 */
@Serializable
data class AttrVodActionsImpl(

    override val actions: List<@Serializable(TvodActionSerializer::class) TvodAction>? = null,
    override val balance: Double? = null,
    @SerialName("balance-message")
    override val balanceMessage: String? = null,
    override val text: String? = null,
    override val error: SerialError? = null,

    @SerialName("stream-url")
    override val streamUrl: String? = null,
    @SerialName("content-id")
    override val contentId: String? = null,
    @SerialName("resource-id")
    override val resourceId: String? = null,
    @SerialName("drm-type")
    override val drmType: String? = null,
    @SerialName("package-type")
    override val packageType: String? = null,

    @SerialName("expire-message")
    override val expireMessage: String? = null,
    @SerialName("min-price")
    override val minPrice: Double? = null,
    @SerialName("offer-groups")
    override val offerGroups: List<OfferGroupImpl>? = null,

    @SerialName("playback-episode-id")
    override val playbackEpisodeId: String? = null,
    @SerialName("playback-season-id")
    override val playbackSeasonId: String? = null,
    @SerialName("continue-season-number")
    override val continueSeasonNumber: Int? = null,
    @SerialName("continue-episode-number")
    override val continueEpisodeNumber: Int? = null,
    @SerialName("continue-episode-part")
    override val continueEpisodePart: String? = null,

    @SerialName("start-watch-second")
    override val startWatchSecond: Int? = null,
    @SerialName("is-viewing-started")
    override val isViewingStarted: Boolean? = null,
    @SerialName("is-favorite")
    override val isFavorite: Boolean? = null,
    override val seasons: List<AttrSeasonActionImpl>? = null,

    @SerialName("age-rating")
    override val ageRating: Int? = null,
    @SerialName("is-smoking")
    override val isSmoking: Boolean? = null

) : Parcelable, AttrVodActions {
    // The byte layout here is the only contract with createFromParcel. For example, balance = 12.5
    // writes int 1 then double 12.5, while a null balance writes only int 0, so the reader must
    // check the flag before reading a value.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        actions?.let { actions ->
            parcel.writeInt(1)
            parcel.writeInt(actions.size)
            // Actions are stored by enum name and rebuilt with TvodAction.valueOf, so the names
            // written here must match constants on the reading side, or valueOf throws.
            actions.forEach { parcel.writeString(it.name) }
        } ?: kotlin.run { parcel.writeInt(0) }
        balance?.let { parcel.writeInt(1); parcel.writeDouble(balance) } ?: parcel.writeInt(0)
        // No presence flag is needed because writeString encodes null and readString returns it.
        parcel.writeString(balanceMessage)
        parcel.writeString(text)
        // The error writes its own layout inline, which parcelableCreator<SerialError>() on the
        // reading side must consume exactly.
        error?.let { parcel.writeInt(1); error.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)

        parcel.writeString(streamUrl)
        parcel.writeString(contentId)
        parcel.writeString(resourceId)
        parcel.writeString(drmType)
        parcel.writeString(packageType)

        parcel.writeString(expireMessage)
        minPrice?.let { parcel.writeInt(1); parcel.writeDouble(minPrice) } ?: parcel.writeInt(0)
        offerGroups?.let { ofgs ->
            parcel.writeInt(1)
            parcel.writeInt(ofgs.size)
            // Elements have no per-item length prefix, so each OfferGroupImpl must read back
            // exactly the bytes it wrote, or every later field shifts.
            ofgs.forEach { it.writeToParcel(parcel, 0) }
        } ?: kotlin.run { parcel.writeInt(0) }

        parcel.writeString(playbackEpisodeId)
        parcel.writeString(playbackSeasonId)
        continueSeasonNumber?.let { parcel.writeInt(1); parcel.writeInt(continueSeasonNumber) } ?: parcel.writeInt(0)
        continueEpisodeNumber?.let { parcel.writeInt(1); parcel.writeInt(continueEpisodeNumber) } ?: parcel.writeInt(0)
        parcel.writeString(continueEpisodePart)

        startWatchSecond?.let { parcel.writeInt(1); parcel.writeInt(startWatchSecond) } ?: parcel.writeInt(0)
        // Booleans take two ints: true gives 1,1, false gives 1,0, and null gives only 0.
        isViewingStarted?.let { parcel.writeInt(1); parcel.writeInt(
            if (isViewingStarted)  1 else 0) } ?: parcel.writeInt(0)
        isFavorite?.let { parcel.writeInt(1); parcel.writeInt(
            if (isFavorite)  1 else 0) } ?: parcel.writeInt(0)
        seasons?.let { seas ->
            parcel.writeInt(1)
            parcel.writeInt(seas.size)
            // Seasons use the same flag, size, elements pattern as offerGroups, read back through
            // AttrSeasonActionImpl.CREATOR.
            seas.forEach { it.writeToParcel(parcel, 0) }
        } ?: kotlin.run { parcel.writeInt(0) }

        ageRating?.let { parcel.writeInt(1); parcel.writeInt(ageRating) } ?: parcel.writeInt(0)
        isSmoking?.let { parcel.writeInt(1); parcel.writeInt(
            if (isSmoking)  1 else 0) } ?: parcel.writeInt(0)
    }

    // Returns 0 because no field carries a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AttrVodActionsImpl> {
        override fun createFromParcel(parcel: Parcel): AttrVodActionsImpl {
            // The loop index is unused and only the count matters: size 3 runs i = 3, 2, 1, which
            // is three reads. A stored size of 0 gives an empty list, not null, so empty and
            // absent stay distinct after the round trip.
            val actions = parcel.let { if (parcel.readInt() == 0) { null } else {
                val actionsSize = parcel.readInt()
                var actions = ArrayList<TvodAction>(actionsSize)
                for (i in actionsSize downTo 1) actions.add(TvodAction.valueOf(parcel.readString()!!))
                actions
            }
            }
            val balance = parcel.let { if (parcel.readInt() == 0) { null } else { parcel.readDouble() } }
            val balanceMessage = parcel.readString()
            val text = parcel.readString()
            // This is read only when the flag is 1, matching the writer's choice to write the
            // error body only when it is non-null.
            val error = parcel.let {  if (parcel.readInt() == 0) { null } else { parcelableCreator<SerialError>().createFromParcel(parcel) } }
            val streamUrl = parcel.readString()
            val contentId = parcel.readString()
            val resourceId = parcel.readString()
            val drmType = parcel.readString()
            val packageType = parcel.readString()
            val expireMessage = parcel.readString()
            val minPrice = parcel.let { if (parcel.readInt() == 0) { null } else { parcel.readDouble() } }
            val ofGroups = parcel.let { if (parcel.readInt() == 0) { null } else {
                val groupsSize = parcel.readInt()
                var offgroups = ArrayList<OfferGroupImpl>(groupsSize)
                // The order of the groups is kept, because elements are appended in the same order
                // they were written.
                for (i in groupsSize downTo 1) offgroups.add(OfferGroupImpl.CREATOR.createFromParcel(parcel))
                offgroups
            }}
            val playbackEpisodeId = parcel.readString()
            val playbackSeasonId = parcel.readString()
            val continueSeasonNumber = parcel.let { if (parcel.readInt() == 0) { null } else { parcel.readInt() } }
            val continueEpisodeNumber = parcel.let { if (parcel.readInt() == 0) { null } else { parcel.readInt() } }
            val continueEpisodePart = parcel.readString()
            val startWatchSecond = parcel.let { if (parcel.readInt() == 0) { null } else { parcel.readInt() } }
            // Any nonzero stored value becomes true, and the writer only ever stores 1 or 0.
            val isViewingStarted = parcel.let { if (parcel.readInt() == 0) { null } else { parcel.readInt()!=0 } }
            val isFavorite = parcel.let { if (parcel.readInt() == 0) { null } else { parcel.readInt()!=0 } }
            val seasons = parcel.let { if (parcel.readInt() == 0) { null } else {
                val seasonsSize = parcel.readInt()
                var seas = ArrayList<AttrSeasonActionImpl>(seasonsSize)
                for (i in seasonsSize downTo 1) seas.add(AttrSeasonActionImpl.CREATOR.createFromParcel(parcel))
                seas
            }}
            val ageRating = parcel.let { if (parcel.readInt() == 0) { null } else { parcel.readInt() } }
            val isSmoking = parcel.let { if (parcel.readInt() == 0) { null } else { parcel.readInt()!=0 } }

            // The arguments are positional and must follow the primary constructor's declared
            // order. Swapping two same-typed neighbours such as contentId and resourceId would
            // still compile but silently exchange their values.
            return AttrVodActionsImpl(actions, balance, balanceMessage, text, error, streamUrl, contentId, resourceId, drmType, packageType, expireMessage, minPrice, ofGroups, playbackEpisodeId, playbackSeasonId, continueSeasonNumber, continueEpisodeNumber, continueEpisodePart, startWatchSecond, isViewingStarted, isFavorite, seasons, ageRating, isSmoking)
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<AttrVodActionsImpl?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttrVodActionsImpl> = Creator()
    }

}
