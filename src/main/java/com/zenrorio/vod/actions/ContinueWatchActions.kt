/*
 * Exposes the resume position in seconds and whether viewing has begun.
 */
package com.zenrorio.vod.actions

interface ContinueWatchActions {
    val startWatchSecond: Int?
    val isViewingStarted: Boolean?
}
