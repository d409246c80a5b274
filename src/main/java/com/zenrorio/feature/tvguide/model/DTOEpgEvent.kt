/*
 * Models one programme from a JSON:API "programs" resource and exposes it as an EpgEvent. Times
 * arrive as strings and go through formatTime each time a time property is read. Show and channel
 * arrive as to-one relations whose targets supply showId and channelID. Equality and hashing use
 * only start, end and channel. The object can be copied into an EpgEventImpl or sent through a
 * Parcel, where the write order and the Parcel constructor's read order must match field for
 * field.
 */
package com.zenrorio.feature.tvguide.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.feature.moreinfo.model.DTOShow
import com.zenrorio.feature.vod.model.EpgEventImpl
import com.zenrorio.tv.model.EpgEvent
import com.squareup.moshi.Json
import java.io.Serializable
import moe.banana.jsonapi2.HasOne
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource
import org.koin.core.component.KoinComponent

@JsonApi(type = "programs")
class DTOEpgEvent() : Resource(), EpgEvent,
    KoinComponent,
    Parcelable {

    override val startTime: Long
        get() = formatTime(startTimeString)
    @Json(name = "start-time") private var startTimeString: String? = null
    override val endTime: Long
        get() = formatTime(endTimeString)
    @Json(name = "end-time") private var endTimeString: String? = null
    /**
     * The catch-up expiry string wins over the plain expiry string when both are set.
     */
    override val expireDate: Long
        get() = formatTime(catchupExpireTimeString ?: expireTimeString)
    @Json(name = "expire-time") private var expireTimeString: String? = null
    @Json(name = "catchup-expire-time") private var catchupExpireTimeString: String? = null
    @Json(name = "description") override var description: String? = ""
    @Json(name = "name") override var name: String? = ""
    @Json(name = "age-rating") override var ageRating: Int = 0
    @Json(name = "poster-url") override var posterUrl: String? = null
    @Json(name = "trailer-url") override var trailerUrl: String? = null
    @Json(name = "blackout-live") override var blackoutLive:Boolean = false
    @Json(name = "blackout-cu") override var blackoutCu:Boolean = false
    @Json(name = "blackout-cu-start") override var blackoutCuStart:String? = null
    @Json(name = "blackout-so") override var blackoutSo:Boolean = false

    /**
     * Relation holders, read only through the getters below and through parcelling.
     */
    private var show: HasOne<DTOShow>? = null
    private var channel: HasOne<DTOChannel>? = null
    override val channelID: String?
        get() = channel?.get()?.id
    /**
     * Empty string, not null, when the show relation or its target is missing.
     */
    override val showId: String
        get() = show?.get()?.id ?: ""
    /**
     * Null when no catch-up expiry string arrived; expireDate still calls formatTime in that case.
     */
    override val catchupExpireTime: Long?
        get() = catchupExpireTimeString?.let { formatTime(it) }

    /**
     * Copies current values into a plain EpgEventImpl. Only catchupExpireTime is passed, not
     * expireTimeString.
     */
    fun mapToProgram(): EpgEvent{
        return EpgEventImpl(showId, posterUrl,
            name, description, channelID, ageRating, trailerUrl,
            startTime, endTime, catchupExpireTime, blackoutSo, blackoutLive, blackoutCu, blackoutCuStart)
    }

    /**
     * Uses the same three fields as equals, so equal events hash alike.
     */
    override fun hashCode(): Int {
        var hash = 0

        hash = 31 * hash + startTime.hashCode()
        hash = 31 * hash + endTime.hashCode()
        hash = 31 * hash + (channelID?.hashCode() ?: 0)

        return hash
    }

    override fun equals(other: Any?): Boolean {
        // Any EpgEvent with the same start, end and channel id counts as equal here, so a
        // DTOEpgEvent can equal an EpgEventImpl.
        if (other is EpgEvent) {
            return startTime == other.startTime && endTime == other.endTime && channelID == other.channelID
        }
        return false
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(startTimeString)
        writeString(endTimeString)
        writeString(expireTimeString)
        writeString(catchupExpireTimeString)
        writeString(description)
        writeString(name)
        writeInt(ageRating)
        writeString(posterUrl)
        writeString(trailerUrl)
        // The relations are cast to Serializable, so a non-null relation that is not Serializable
        // throws ClassCastException here.
        writeSerializable(show as Serializable?)
        writeSerializable(channel as Serializable?)
        // Booleans are written as 1 or 0 and read back as non-zero checks.
        writeInt(if (blackoutLive) 1 else 0)
        writeInt(if (blackoutCu) 1 else 0)
        writeString(blackoutCuStart)
        writeInt(if (blackoutSo) 1 else 0)
    }

    /**
     * Reads in exactly the order writeToParcel writes; moving one read shifts every later field.
     */
    constructor(source: Parcel) : this() {
        startTimeString = source.readString()
        endTimeString = source.readString()
        expireTimeString = source.readString()
        catchupExpireTimeString = source.readString()
        description = source.readString()
        name = source.readString()
        ageRating = source.readInt()
        posterUrl = source.readString()
        trailerUrl = source.readString()
        show = source.readSerializable() as HasOne<DTOShow>?
        channel = source.readSerializable() as? HasOne<DTOChannel>
        blackoutLive = source.readInt() != 0
        blackoutCu = source.readInt() != 0
        blackoutCuStart = source.readString()
        blackoutSo = source.readInt() != 0
    }

    /**
     * Typed to EpgEvent, so newArray yields Array<EpgEvent?> rather than a DTOEpgEvent array.
     */
    companion object CREATOR : Parcelable.Creator<EpgEvent> {
        override fun createFromParcel(source: Parcel): EpgEvent = DTOEpgEvent(source)
        override fun newArray(size: Int): Array<EpgEvent?> = arrayOfNulls(size)
    }
}
