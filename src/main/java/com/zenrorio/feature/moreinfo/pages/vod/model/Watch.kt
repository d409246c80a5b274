/*
 * Data class for a watch action in the video-on-demand more-info page, carrying the player
 * configuration.
 */
package com.zenrorio.feature.moreinfo.pages.vod.model

import com.zenrorio.feature.player.configuration.PlayerConfiguration

data class Watch(val playerConfiguration: PlayerConfiguration) : MoreInfoVodAction()
