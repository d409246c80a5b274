/*
 * Suspending contract that loads the actions available for a channel under a given domain code.
 */
package com.zenrorio.channels

import com.zenrorio.vod.actions.model.CommonActions

interface ChannelsGateway {
    suspend fun loadActions(channelId: String, domainCode: String): CommonActions
}
