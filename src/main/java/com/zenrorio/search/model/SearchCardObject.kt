/*
 * Models every kind of card a search result can show: EPG entries, VOD titles, channels, program
 * groups and persons. Because the hierarchy is sealed, a `when` over SearchCardObject can cover
 * each variant without an else branch. Each variant also implements interfaces from the tv, vod
 * and persons modules, so code written against those interfaces can read search cards directly.
 */
package com.zenrorio.search.model

import com.zenrorio.common.model.TimeExpireItem
import com.zenrorio.common.model.TimeItem
import com.zenrorio.common.model.TimeProgressItem
import com.zenrorio.persons.model.Person
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.tv.model.CardEpgEvent
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.ChannelIds
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

sealed class SearchCardObject {
    /**
     * Groups EPG results so both variants share link, channelName and channelContentId alongside
     * the members required by the EPG and time interfaces.
     */
    sealed class SearchEpg : SearchCardObject(), CardEpgEvent, TimeProgressItem, TimeExpireItem,
        TimeItem {

        abstract val link: String?
        abstract val channelName: String
        abstract val channelContentId: String

        data class SearchCatchup(
            override val link: String?,
            override val name: String,
            override val channelName: String,
            override val channelContentId: String,
            override val showId: String?,
            override val posterUrl: String,
            override val startTime: Long,
            override val endTime: Long,
            override val catchupExpireTime: Long?,
            override val channelID: String?,
        ) : SearchEpg()

        /**
         * Has the same fields as SearchCatchup plus cuOnly, so the two compare unequal even with
         * identical shared fields.
         */
        data class SearchProgram(
            override val link: String?,
            override val name: String,
            override val channelName: String,
            override val channelContentId: String,
            override val showId: String?,
            override val posterUrl: String,
            override val startTime: Long,
            override val endTime: Long,
            override val catchupExpireTime: Long?,
            override val channelID: String?,
            val cuOnly: Boolean
        ) : SearchEpg()
    }

    sealed class SearchVod : SearchCardObject(), IpVod {

        /**
         * position defaults to 0 when the caller does not supply one.
         */
        data class SearchSerial(
            override val metadataId: String,
            override val name: String,
            override val posterUrl: String,
            override val monetizationLabel: MonetizationLabel?,
            override val vodType: VodType?,
            override val position: Int = 0
        ) : SearchVod()

        data class SearchFilm(
            override val metadataId: String,
            override val name: String,
            override val posterUrl: String,
            override val monetizationLabel: MonetizationLabel?,
            override val vodType: VodType?,
            override val position: Int = 0
        ) : SearchVod()
    }

    /**
     * Implements ChannelIds by delegation, so those members forward to the wrapped channel;
     * equality and hashing rely on channel alone.
     */
    data class SearchChannel(val channel: Channel) : SearchCardObject(),
        ChannelIds by channel

    /**
     * Takes no start or end time, unlike SearchEpg; cuOnly defaults to false.
     */
    data class SearchProgramGroup(
        val link: String?,
        val name: String,
        val channelName: String,
        val channelContentId: String,
        val posterUrl: String,
        val cuOnly: Boolean = false
    ) : SearchCardObject(), TimeItem

    /**
     * The optional Person fields default to null, so a card can be built from only an id, poster
     * and name.
     */
    data class SearchPerson(
        override val id: String,
        override val posterUrl: String,
        override val name: String,
        override val post: String? = null,
        override val birthday: String? = null,
        override val fullName: String? = null,
    ) : SearchCardObject(), Person
}
