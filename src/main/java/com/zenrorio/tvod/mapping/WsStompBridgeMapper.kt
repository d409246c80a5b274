package com.zenrorio.tvod.mapping

import com.zenrorio.tvod.model.WsMessage

interface WsStompBridgeMapper {
    /**
     * Maps one SockJS frame received from the socket to a message.
     */
    fun wsAnswerToMessage(text: String, messageMapper: MessageMapper): WsMessage

    /**
     * Registers the content name that replaces #NAME in replies to the given message id.
     */
    fun addNaming(idMessageToNamePair: Pair<Int, String>)
}
