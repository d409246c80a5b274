/*
 * Abstracts watch-history access: the two readers wrap their results in CoroutineResult, while
 * removal reports only a Boolean.
 */
package com.zenrorio.watch.history

import com.zenrorio.common.serialization.Item
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.watch.history.model.WatchHistoryItemImpl

interface WatchHistoryGateway {

    suspend fun getContinueWatchHistoryItems(
        afterTime: String? = null
    ): CoroutineResult<Item.ReceiveArrayItem<WatchHistoryItemImpl>>

    suspend fun getWatchHistoryItems(
        afterTime: String? = null
    ): CoroutineResult<Item.ReceiveArrayItem<WatchHistoryItemImpl>>

    /**
     * True when the delete request returns a successful HTTP status.
     */
    suspend fun removeWatchHistory(): Boolean
}
