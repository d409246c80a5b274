/*
 * Holds a channel error message with its optional OttErrorException type.
 */
package com.zenrorio.feature.tvguide.error

class ChannelException(
    val message: String,
    val exceptionType: OttErrorException?
)
