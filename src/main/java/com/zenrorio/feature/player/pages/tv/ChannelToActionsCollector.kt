/*
 * Hands each channel emitted by a flow to the view model, first throwing a cancellation exception
 * if the collecting coroutine was cancelled, so a cancelled load never reaches the view model.
 */
package com.zenrorio.feature.player.pages.tv

import com.zenrorio.tv.model.Channel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

internal class ChannelToActionsCollector(private val viewModel: PlayerTvViewModel) :
    FlowCollector<Channel> {

    override suspend fun emit(value: Channel) {
        coroutineContext.ensureActive()
        viewModel.onChannelToActionsLoadReceived(value)
    }
}
