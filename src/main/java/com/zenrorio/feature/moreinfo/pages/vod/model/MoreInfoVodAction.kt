package com.zenrorio.feature.moreinfo.pages.vod.model

/**
 * What the VOD content card asks its screen to do after a user action: play (Watch), buy (Buy),
 * show the details (Details) or go back (Back).
 */
sealed class MoreInfoVodAction

/**
 * Leave the content card.
 */
class Back : MoreInfoVodAction()
