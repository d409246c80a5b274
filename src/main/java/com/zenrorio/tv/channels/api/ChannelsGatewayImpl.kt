/*
 * Implements ChannelsGateway by calling the channel actions endpoint on a background dispatcher
 * and unwrapping the response to its attributes.
 */
package com.zenrorio.tv.channels.api

import com.zenrorio.channels.ChannelsGateway
import com.zenrorio.common.Constant
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.tv.channels.models.DTOChannelActionsAttributes
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChannelsGatewayImpl(
    private val channelsApiService: ChannelsApiService,
    private val acceptableActions: String,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ChannelsGateway {

    /**
     * Runs on the dispatcher (IO unless injected), sends the fixed platform id and the injected
     * action list, and throws NotMappedException when data or attributes is null.
     */
    override suspend fun loadActions(channelId: String, domainCode: String): DTOChannelActionsAttributes = withContext(dispatcher) {
        channelsApiService.getChannelActions(
            channelId,
            domainCode,
            Constant.PLATFORM_ID,
            acceptableActions
        ).data?.attributes ?: throw AppException.NotMappedException()
    }
}
