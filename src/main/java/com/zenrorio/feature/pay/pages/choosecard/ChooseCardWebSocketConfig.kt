/*
 * Supplies WebSocket settings: the given ESB URL, a fixed socket name, and the personal office
 * token, read once at construction.
 */
package com.zenrorio.feature.pay.pages.choosecard

import com.zenrorio.tvod.model.WebSocketConfig

class ChooseCardWebSocketConfig(esbUrl: String, private val model: ChooseCardViewModel) :
    WebSocketConfig {
    override val serverAddress: String = esbUrl
    override val socketName: String = "tricolor-websocket"
    override val token: String = model.drmInteractor.getPersonalOfficeInfo().token
}
