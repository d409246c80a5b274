package com.zenrorio.tv.model

/**
 * The identifiers a channel is known by: the MDS id, the content id used for content statuses and
 * the DVB service id.
 */
interface ChannelIds {
    val id: String
    val contentId: String
    val serviceID: String
}
