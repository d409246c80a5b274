/*
 * Provides attribute key strings for VOD events plus one integer constant. Several keys, such as
 * sourceName, errorCode, contentId and source, have the same text as their counterparts in
 * EventAttributes, so either object's constant yields the same key.
 */
package com.zenrorio.proto.events

object VodEventAttributes {
    /**
     * This is the only Int in the object and is fixed at 1, so any row numbering based on it
     * starts at one rather than zero.
     */
    const val FIRST_ROW_NUMBER = 1
    const val CONTENT_TYPE = "contentType"
    const val COLLECTION_NAME = "collectionName"
    const val COLLECTION_POSITION = "collectionPosition"
    const val SUBSCRIPTION_ID = "subscriptionId"
    const val SUBSCRIPTION_NAME = "subscriptionName"
    const val TITLE_ID = "titleId"
    const val VIEW_ID = "viewId"
    const val PLAYER_POSITION = "playerPosition"
    const val SOURCE_NAME = "sourceName"
    const val SOURCE_POSITION = "sourcePosition"
    const val START_WATCH_TIME = "startWatchTime"
    const val START_MOVIE_TIME = "startMovieTime"
    const val DURATION = "duration"
    const val ERROR_CODE = "errorCode"
    const val ERROR_TYPE = "errorType"
    const val ERROR_TIME = "errorTime"
    const val MONETIZATION_MODEL = "monetizationModel"
    const val NEXT_EPISODE_AUTOPLAY = "nextEpisodeAutoplay"

    const val FEED_POSITION = "feedPosition"
    const val CONTENT_ID = "contentId"
    const val ERROR_TEXT = "errorText"
    const val SOURCE = "source"
    const val ACTION = "action"
}
