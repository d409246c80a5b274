/*
 * Holds the playback and purchase state for a video-on-demand item and moves it two ways.
 * kotlinx.serialization decodes it from JSON with kebab-case keys, and a hand-written Parcelable
 * implementation copies it between Android components. writeToParcel and CREATOR.createFromParcel
 * are a pair that must stay in lockstep: the reader takes values in exactly the order and shape
 * the writer puts them out. Adding, removing or reordering a property therefore means editing
 * both. Every property defaults to null, which gives the empty instance and also the value used
 * when a JSON key is absent.
 */
package com.zenrorio.vod.model.attributes

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.common.SerialError
import com.zenrorio.pay.offer.model.OfferGroupImpl
import com.zenrorio.vod.actions.model.ActionButtonNameImpl
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.vod.actions.model.actionsv2.TvodActionSerializer
import com.zenrorio.vod.actions.serialization.ActionsButtonsTextSerializer
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VodActionsImpl(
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
    override val seasons: List<SeasonActionImpl>? = null,
    @SerialName("age-rating")
    override val ageRating: Int? = null,
    @SerialName("is-smoking")
    override val isSmoking: Boolean? = null,
    @SerialName("action-buttons-text")
    @Serializable(with = ActionsButtonsTextSerializer::class)
    override val actionButtonText: ActionButtonNameImpl? = null,
    @SerialName("rightholder-text")
    override val rightHolderText: String? = null,
) : Parcelable, VodActions {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VodActionsImpl> {
            // Reads every field in the same order writeToParcel writes it. For each flagged field
            // an int is read first, and any nonzero value means the field's data follows. Action
            // names are read back with TvodAction.valueOf, which throws if a name matches no
            // constant. The !! relies on the writer never writing a null name.
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                VodActionsImpl(
                    actions = if (readInt() == 0) null else List(readInt()) { TvodAction.valueOf(readString()!!) },
                    balance = if (readInt() == 0) null else readDouble(),
                    balanceMessage = readString(),
                    text = readString(),
                    error = if (readInt() == 0) null else parcelableCreator<SerialError>().createFromParcel(parcel),
                    streamUrl = readString(),
                    contentId = readString(),
                    resourceId = readString(),
                    drmType = readString(),
                    packageType = readString(),
                    expireMessage = readString(),
                    minPrice = if (readInt() == 0) null else readDouble(),
                    offerGroups = if (readInt() == 0) null else List(readInt()) {
                        // Each group is rebuilt by OfferGroupImpl's own creator, which must
                        // consume exactly what OfferGroupImpl.writeToParcel wrote, or every later
                        // field in this parcel is read from the wrong position.
                        OfferGroupImpl.CREATOR.createFromParcel(
                            parcel,
                        )
                    },
                    playbackEpisodeId = readString(),
                    playbackSeasonId = readString(),
                    continueSeasonNumber = if (readInt() == 0) null else readInt(),
                    continueEpisodeNumber = if (readInt() == 0) null else readInt(),
                    continueEpisodePart = readString(),
                    startWatchSecond = if (readInt() == 0) null else readInt(),
                    isViewingStarted = if (readInt() == 0) null else readInt() != 0,
                    isFavorite = if (readInt() == 0) null else readInt() != 0,
                    seasons = if (readInt() == 0) null else List(readInt()) {
                        // Same rule as the offer groups: SeasonActionImpl's creator must read back
                        // precisely what its writeToParcel emitted.
                        SeasonActionImpl.CREATOR.createFromParcel(
                            parcel,
                        )
                    },
                    ageRating = if (readInt() == 0) null else readInt(),
                    isSmoking = if (readInt() == 0) null else readInt() != 0,
                    actionButtonText = if (readInt() == 0) null else ActionButtonNameImpl.CREATOR.createFromParcel(
                        parcel,
                    ),
                    rightHolderText = readString(),
                )
            }

            // Called by the framework to allocate arrays when unparcelling typed arrays; every
            // slot starts as null.
            override fun newArray(size: Int): Array<VodActionsImpl?> {
                return arrayOfNulls(size)
            }
        }
        /**
         * A getter, so each access builds a fresh instance with every property null instead of
         * sharing one object.
         */
        val empty: VodActionsImpl
            get() = VodActionsImpl()
    }

    // Returns 0, so no special-content bits are reported for this object.
    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are preceded by a presence flag: 1 and the value, or a single 0.
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // A list is written as the flag, the size, then each entry. For example, actions [A, B]
        // becomes 1, 2, "A", "B", while null becomes a lone 0 and the reader skips the size.
        actions?.let {
            writeInt(1)
            writeInt(it.size)
            it.forEach { action -> writeString(action.name) }
        } ?: writeInt(0)

        balance?.let {
            writeInt(1)
            writeDouble(it)
        } ?: writeInt(0)

        // Strings carry no presence flag because Parcel.writeString records null itself and
        // readString returns it.
        writeString(balanceMessage)
        writeString(text)
        // The nested error writes its own fields after the flag, and the reader hands the parcel
        // to SerialError's creator at this same point.
        error?.let {
            writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: writeInt(0)

        writeString(streamUrl)
        writeString(contentId)
        writeString(resourceId)
        writeString(drmType)
        writeString(packageType)
        writeString(expireMessage)

        minPrice?.let {
            writeInt(1)
            writeDouble(it)
        } ?: writeInt(0)

        offerGroups?.let {
            writeInt(1)
            writeInt(it.size)
            it.forEach { group -> group.writeToParcel(parcel, flags) }
        } ?: writeInt(0)

        writeString(playbackEpisodeId)
        writeString(playbackSeasonId)

        continueSeasonNumber?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)

        continueEpisodeNumber?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)

        writeString(continueEpisodePart)

        startWatchSecond?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)

        // A Boolean takes up to two ints: true becomes 1, 1; false becomes 1, 0; null becomes a
        // lone 0. The reader maps any nonzero second int to true.
        isViewingStarted?.let {
            writeInt(1)
            writeInt(if (it) 1 else 0)
        } ?: writeInt(0)

        isFavorite?.let {
            writeInt(1)
            writeInt(if (it) 1 else 0)
        } ?: writeInt(0)

        seasons?.let {
            writeInt(1)
            writeInt(it.size)
            it.forEach { season -> season.writeToParcel(parcel, flags) }
        } ?: writeInt(0)

        ageRating?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)

        isSmoking?.let {
            writeInt(1)
            writeInt(if (it) 1 else 0)
        } ?: writeInt(0)

        // actionButtonText writes its own fields after the flag, to be read back by
        // ActionButtonNameImpl.CREATOR.
        actionButtonText?.let {
            writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: writeInt(0)
        // Written last, so it is the final value createFromParcel reads. Anything appended after
        // it must be appended on the reading side too.
        writeString(rightHolderText)
    }

}
