package com.zenrorio.tvod.mapping

import com.zenrorio.tvod.model.stomp.StompMessage

/**
 * Converts STOMP frames to and from the SockJS text form sent over the socket.
 */
interface MessageMapper {
    fun stompMsgToStompString(stompMessage: StompMessage): String

    fun stompStringToStompMessage(str: String): StompMessage
}
