/*
 * Finds the channel for the stream's service id, reloads its program guide into the model's event
 * list and returns the first event the model calls current, or null when no channel or current
 * event exists.
 */
package com.zenrorio.feature.player.pages.tv

import com.zenrorio.feature.player.model.IpTvStreamData
import com.zenrorio.tv.model.EpgEvent

suspend fun tryUpdateCurrentProgram(
    model: PlayerTvViewModel,
    liveData: IpTvStreamData.IpTvLive
): EpgEvent? {
    return model.getServiceIdToChannel(liveData.channelServiceId)?.let {
        model.events.clear()
        model.events = model.epgProvider.loadEpg(it).toMutableList()

        return model.events?.firstOrNull(model::isProgramCurrent)
    }
}
