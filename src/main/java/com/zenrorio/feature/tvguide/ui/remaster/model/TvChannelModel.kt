/*
 * Wraps a Channel in a Parcelable model that passes every Channel property through to the wrapped
 * instance, while its equality and hashing use only serviceID, lcn and contentId.
 */
package com.zenrorio.feature.tvguide.ui.remaster.model

import kotlinx.parcelize.Parcelize
import com.zenrorio.tv.model.Channel

@Parcelize
data class TvChannelModel(val channel: Channel) : Channel {

    /**
     * Two wrappers are equal when serviceID, lcn and contentId all match, even if name, URLs or
     * favorite time differ; any other Channel type is never equal because the classes must match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TvChannelModel

        if (serviceID != other.serviceID) return false
        if (lcn != other.lcn) return false
        if (contentId != other.contentId) return false

        return true
    }

    /**
     * Combines the same three fields as equals with the 31 multiplier, so equal models hash
     * equally.
     */
    override fun hashCode(): Int {
        var result = serviceID.hashCode()
        result = 31 * result + lcn
        result = 31 * result + contentId.hashCode()
        return result
    }

    override val addedToFavoriteAt: String?
        get() = channel.addedToFavoriteAt
    override val catchupUrl: String
        get() = channel.catchupUrl
    override val categories: List<String>
        get() = channel.categories
    override val contentId: String
        get() = channel.contentId
    override val id: String
        get() = channel.id
    override val isNew: Boolean
        get() = channel.isNew
    override val lcn: Int
        get() = channel.lcn
    override val name: String
        get() = channel.name
    override val posterUrl: String?
        get() = channel.posterUrl
    override val serviceID: String
        get() = channel.serviceID
    override val streamUrl: String
        get() = channel.streamUrl
}
