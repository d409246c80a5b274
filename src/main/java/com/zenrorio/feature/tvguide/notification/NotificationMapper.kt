/*
 * Turns an EpgEvent into an EntityNotification, using ChannelsProvider to find the channel by the
 * event's channelID for its name and serviceID. A missing channel or event name becomes an empty
 * string, and the start time passes through timeToZeroSecondTime.
 */
package com.zenrorio.feature.tvguide.notification

import com.zenrorio.common.Mapper
import com.zenrorio.database.models.EntityNotification
import com.zenrorio.feature.architecture.ext.timeToZeroSecondTime
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent

class NotificationMapper(
    private val channelsProvider: ChannelsProvider,
) : Mapper<EpgEvent, EntityNotification> {

    override fun map(value: EpgEvent) =
        programAndChannelNameToNotification(value, getChannelName(value))

    /**
     * map calls this twice, once for the name and once for the serviceID, so each event costs two
     * provider lookups.
     */
    private fun getChannel(value: EpgEvent): Channel? = channelsProvider.getChannelByMdsId(value.channelID)
    private fun programAndChannelNameToNotification(
        value: EpgEvent,
        channelName: String
    ): EntityNotification {
        return EntityNotification(
            channelName,
            value.startTime.timeToZeroSecondTime(),
            value.name ?: "",
            getChannel(value)?.serviceID ?: ""
        )
    }

    private fun getChannelName(value: EpgEvent) = getChannel(value)?.name ?: ""
}
