/*
 * A Throwable that carries only a message, with no cause attached.
 */
package com.zenrorio.feature.player.pages.tv.model

class ChannelActionsError(message: String) : Throwable(message)
