package com.zenrorio.tvod.stomp

import com.zenrorio.tvod.model.SendOrder

/**
 * Where to subscribe and where to send an order; both topics are completed with dreId.
 */
interface StompConfig {
    val dreId: String
    val sendTopic: String
    val sendOrder: SendOrder
    val listenTopicId: String
    val listenTopicDestination: String
}
